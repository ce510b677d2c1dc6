/*
 * Inflates a layout into a 157 by 48 px child, and always reports the size given by
 * IconDimens.iconWidth and iconHeight, whatever the parent's measure specs.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quadarix.app.IconDimens;
import com.quadarix.mv.R;

public class ShortPausePosterPlayingView extends LinearLayout {

	public ShortPausePosterPlayingView(Context context) {
		super(context);
		initView();
	}
	
	public ShortPausePosterPlayingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView() {
		// Inflating with no parent leaves the layout's own root size unused; addView supplies 157
		// by 48 px instead.
		View root = LayoutInflater.from(getContext()).inflate(R.layout.view_short_pause_poster_playing, null);
		addView(root, new LayoutParams(157, 48));
	}

	  @Override
	  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	  {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    // The children are measured first, then the reported size is replaced by the IconDimens
	    // size.
	    setMeasuredDimension(IconDimens.iconWidth,
	    		IconDimens.iconHeight);
	  }	

}
