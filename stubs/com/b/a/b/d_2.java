package com.b.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Facade: display options, holding Universal Image Loader 1.9.5's DisplayImageOptions (whose
 * constructor is private, so it is wrapped, not subclassed).
 */
public final class d_2 {
	final DisplayImageOptions options;

	d_2(DisplayImageOptions options) {
		this.options = options;
	}
}
