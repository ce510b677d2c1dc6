/*
 * An ImageView that loads a poster URL through Universal Image Loader with memory and disk
 * caching, showing a default poster while loading, on failure and for an empty URI. Options are
 * built once per construction in initOptions and reused by every setSrc call. Each load passes a
 * FullscreenImageListener built with this view; a separate ActionListener can be stored through
 * setFullscreenImageloaderListener.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.quadarix.app.UploadLogger;
import com.quadarix.mv.R;

public class FullscreenImageLoadView extends ImageView {
	private DisplayImageOptions displayOptions = null;
	ActionListener loaderListener;

	public FullscreenImageLoadView(Context context) {
		super(context);
		initOptions();
	}

	public FullscreenImageLoadView(Context context, AttributeSet attrs) {
		// Delegating to the three-argument constructor, which already calls initOptions, means the
		// options are built twice for this constructor.
		this(context, attrs, 0);
		initOptions();
	}

	public FullscreenImageLoadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initOptions();
	}

	private void initOptions() {
		// The same default poster drawable goes to the three image setters, and RGB_565 uses 2
		// bytes per pixel against 4 for ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.paul_poster_show_defalut).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnFail(R.drawable.paul_poster_show_defalut)
				.showImageForEmptyUri(R.drawable.paul_poster_show_defalut)				
				.build();
	}

	public void setFullscreenImageloaderListener(ActionListener loaderListener) {
		this.loaderListener = loaderListener;
	}
	
	public void setSrc(String url) {
		// Concatenating with "" lets a null URL be logged as the text "null".
		UploadLogger.logInfo("FullscreenImageLoadView", "" + url);

		if (displayOptions != null) {
			// With an empty URI the loader shows the showImageForEmptyUri poster instead of
			// fetching anything.
			if(url == null)
				url = "";
			
			ImageLoader.getInstance().displayImage(url, this, displayOptions,
					new FullscreenImageListener(this));
		}
	}
}
