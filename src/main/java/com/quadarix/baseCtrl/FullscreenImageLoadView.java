package com.quadarix.baseCtrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.b.a.b.f;
import com.b.a.b.a.e;
import com.quadarix.app.UploadLogger;
import com.quadarix.mv.R;

public class FullscreenImageLoadView extends ImageView {
	private d_2 displayOptions = null;
	ActionListener loaderListener;

	public FullscreenImageLoadView(Context context) {
		super(context);
		initOptions();
	}

	public FullscreenImageLoadView(Context context, AttributeSet attrs) {
		// This path runs initOptions twice, since the three-argument constructor already calls it.
		this(context, attrs, 0);
		initOptions();
	}

	public FullscreenImageLoadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initOptions();
	}

	private void initOptions() {
		// The same default poster drawable goes to the a, c and b setters, and RGB_565 uses 2
		// bytes per pixel against 4 for ARGB_8888.
		displayOptions = new e_2().a(true).b(true)
				.a(R.drawable.paul_poster_show_defalut).a(Bitmap.Config.RGB_565).a(e.EXACTLY)
				.c(R.drawable.paul_poster_show_defalut)
				.b(R.drawable.paul_poster_show_defalut)				
				.a();
	}

	public void setFullscreenImageloaderListener(ActionListener loaderListener) {
		this.loaderListener = loaderListener;
	}
	
	public void setSrc(String url) {
		// Every request is logged before any check, including a null url.
		UploadLogger.logInfo("FullscreenImageLoadView", "" + url);

		if (displayOptions != null) {
			if(url == null)
				url = "";
			
			f.a().a(url, this, displayOptions,
					new FullscreenImageListener(this));
		}
	}
}
