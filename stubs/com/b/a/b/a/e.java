package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Facade: the image scale type, standing for Universal Image Loader 1.9.5's ImageScaleType.
 * Only the value the app uses.
 */
public enum e {
	EXACTLY(ImageScaleType.EXACTLY);

	public final ImageScaleType type;

	e(ImageScaleType type) {
		this.type = type;
	}
}
