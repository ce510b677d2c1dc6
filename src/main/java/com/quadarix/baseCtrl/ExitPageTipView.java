/*
 * Fixed-size tip row showing an icon and a text view; the text is set through setTipText. The icon
 * size, its top gap, the text size and the row size all come from CaptionDimens.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.app.CaptionDimens;
import com.quadarix.mv.R;

public class ExitPageTipView extends LinearLayout {
	private TextView						tipText;

	public ExitPageTipView(Context context) {
		super(context);
		init();
	}

	private void init() {
		Context context = getContext();
		ImageView imageIcon = new ImageView(context);
		imageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		imageIcon.setImageResource(R.drawable.exit_page_tip_icon);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(CaptionDimens.iconWidth, CaptionDimens.iconHeight);
		// Only a top margin is set, which pushes the icon down by iconGap inside the row.
		iconParams.setMargins(0, CaptionDimens.iconGap, 0, 0);
		addView(imageIcon, iconParams);
		tipText = new TextView(context);
		// An alpha of 0xb2 is 178 out of 255, roughly 70 percent opacity, applied over a light
		// gray.
		tipText.setTextColor(0xb2efefef);// 半透明文字颜色
		tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CaptionDimens.textSize);
		tipText.setGravity(Gravity.CENTER);
		// A weight of 1.0 in the default horizontal orientation lets the text take all the width
		// left after the icon.
		LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
		addView(tipText, tipParams);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The row's size is forced to CaptionDimens itemWidth and itemHeight, whatever constraints
		// the parent passed.
		setMeasuredDimension(CaptionDimens.itemWidth, CaptionDimens.itemHeight);
	}

	public void setTipText(String text) {
		tipText.setText(text);
	}
}
