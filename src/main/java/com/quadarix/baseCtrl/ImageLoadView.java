package com.quadarix.baseCtrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.b.a.b.f;
import com.b.a.b.a.e;
import com.quadarix.mv.R;

public class ImageLoadView extends ImageView {
	private e_2 loadOptions;
	
	public ImageLoadView(Context context) {
		super(context);
		initOptions();
	}
	
	public ImageLoadView(Context context, AttributeSet attrs) {
		// This path runs initOptions twice, since the three-argument constructor already calls it.
		this(context,attrs,0);
		initOptions();
	}
	
	public ImageLoadView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		initOptions();
	}

	/**
	 * Keeps the builder unbuilt so setSrcWithPlaceholder can apply its own placeholder before
	 * building.
	 */
	public void initOptions() {
		loadOptions = new e_2().a(true).b(true)
				.a(R.drawable.paul_poster_show_defalut).a(Bitmap.Config.RGB_565)
				.a(e.EXACTLY).c(R.drawable.paul_poster_show_defalut)
				.b(R.drawable.paul_poster_show_defalut);
	}
	
	public void setSrcWithPlaceholder(String uri, int placeholderId) {
		// placeholderId goes to the same a, c and b setters that initOptions gave the default
		// poster.
		d_2 displayOptions = loadOptions
				.a(placeholderId).c(placeholderId).b(placeholderId).a();
		
		f.a().a(uri,
				this, displayOptions);
	}
	
	public void setSrc(String uri) {
		// Loads with no display options from this view.
		f.a().a(uri, this);
	}
}
