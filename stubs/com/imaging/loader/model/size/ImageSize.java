package com.imaging.loader.model.size;

/**
 * Facade: an image's width and height, Universal Image Loader 1.9.5's ImageSize.
 */
public class ImageSize extends com.nostra13.universalimageloader.core.assist.ImageSize {

	public ImageSize(int width, int height) {
		super(width, height);
	}
}
