package com.b.a.b;

import android.graphics.Bitmap;

import com.b.a.b.a.e;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Facade: the display options builder, handing on to Universal Image Loader 1.9.5's
 * DisplayImageOptions.Builder. Only the setters the app calls.
 */
public class e_2 extends DisplayImageOptions.Builder {

	/** cacheInMemory(boolean) */
	public e_2 a(boolean cacheInMemory) {
		cacheInMemory(cacheInMemory);
		return this;
	}

	/** cacheOnDisk(boolean) */
	public e_2 b(boolean cacheOnDisk) {
		cacheOnDisk(cacheOnDisk);
		return this;
	}

	/** showImageOnLoading(int) */
	public e_2 a(int imageRes) {
		showImageOnLoading(imageRes);
		return this;
	}

	/** showImageForEmptyUri(int) */
	public e_2 b(int imageRes) {
		showImageForEmptyUri(imageRes);
		return this;
	}

	/** showImageOnFail(int) */
	public e_2 c(int imageRes) {
		showImageOnFail(imageRes);
		return this;
	}

	/** bitmapConfig(Bitmap.Config) */
	public e_2 a(Bitmap.Config bitmapConfig) {
		bitmapConfig(bitmapConfig);
		return this;
	}

	/** imageScaleType(ImageScaleType) */
	public e_2 a(e imageScaleType) {
		imageScaleType(imageScaleType.type);
		return this;
	}

	/** build() */
	public d_2 a() {
		return new d_2(build());
	}
}
