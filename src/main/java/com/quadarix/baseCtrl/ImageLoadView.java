/*
 * An ImageView that loads images through Universal Image Loader. initOptions keeps an unbuilt
 * options Builder, with caching, RGB_565 and the default poster, so that setSrcWithPlaceholder can
 * swap in a per-call placeholder before building. setSrc bypasses that builder and uses the
 * loader's default options.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.quadarix.mv.R;

public class ImageLoadView extends ImageView {
	private DisplayImageOptions.Builder loadOptions;
	
	public ImageLoadView(Context context) {
		super(context);
		initOptions();
	}
	
	public ImageLoadView(Context context, AttributeSet attrs) {
		// The three-argument constructor already calls initOptions, so this path builds the
		// builder twice.
		this(context,attrs,0);
		initOptions();
	}
	
	public ImageLoadView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		initOptions();
	}

	public void initOptions() {
		loadOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.paul_poster_show_defalut).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).showImageOnFail(R.drawable.paul_poster_show_defalut)
				.showImageForEmptyUri(R.drawable.paul_poster_show_defalut);
	}
	
	public void setSrcWithPlaceholder(String uri, int placeholderId) {
		// placeholderId goes to the same three setters that initOptions gave the default poster.
		DisplayImageOptions displayOptions = loadOptions
				.showImageOnLoading(placeholderId).showImageOnFail(placeholderId).showImageForEmptyUri(placeholderId).build();
		
		ImageLoader.getInstance().displayImage(uri,
				this, displayOptions);
	}
	
	public void setSrc(String uri) {
		// No options are passed, so the loader's default display options apply here, not the
		// caching, RGB_565 and default poster set in initOptions.
		ImageLoader.getInstance().displayImage(uri, this);
	}
}
