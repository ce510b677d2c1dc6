package com.imaging.loader.model.size;

/**
 * Facade: how an image is fitted to its view, standing for Universal Image Loader 1.9.5's
 * ViewScaleType.
 */
public enum ScaleType {
	FIT_INSIDE, CROP
}
