package com.b.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Facade: the loader configuration, holding Universal Image Loader 1.9.5's
 * ImageLoaderConfiguration (whose constructor is private, so it is wrapped, not subclassed).
 */
public final class g {
	final ImageLoaderConfiguration config;

	g(ImageLoaderConfiguration config) {
		this.config = config;
	}
}
