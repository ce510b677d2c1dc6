package com.b.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Facade: the configuration builder, handing on to Universal Image Loader 1.9.5's
 * ImageLoaderConfiguration.Builder. Only the setters the app calls.
 */
public class h extends ImageLoaderConfiguration.Builder {

	public h(Context context) {
		super(context);
	}

	/** denyCacheImageMultipleSizesInMemory() */
	public h a() {
		denyCacheImageMultipleSizesInMemory();
		return this;
	}

	/** memoryCache(MemoryCache) */
	public h a(com.b.a.a.b.a.d memoryCache) {
		memoryCache(memoryCache);
		return this;
	}

	/** defaultDisplayImageOptions(DisplayImageOptions) */
	public h a(d_2 options) {
		defaultDisplayImageOptions(options.options);
		return this;
	}

	/**
	 * diskCacheSize(int): the memory cache is given explicitly, so the size goes to the disk
	 * cache.
	 */
	public h a(int maxCacheSize) {
		diskCacheSize(maxCacheSize);
		return this;
	}

	/** build() */
	public g b() {
		return new g(build());
	}
}
