/*
 * Works out how big a bitmap should be for an ImageView and how far to shrink it. getTargetSize
 * picks the target from the view's measured size, then its layout params, then the ImageView
 * max-size fields read by reflection, then the caller's screen size and finally the display
 * metrics. calculateInSampleSize turns source and target sizes into an integer subsample factor,
 * and calculateScaleFactor turns them into a float scale. In both, the result depends on whether
 * the scale type fits inside or crops, and on the power-of-two flag.
 */
package com.b.a.sizing;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.utils.L;

import java.lang.reflect.Field;

public final class ImageSizeUtils {

	public static int calculateInSampleSize(ImageSize srcSize,
			ImageSize targetSize, ViewScaleType scaleType, boolean powerOf2Scale) {
		int samplePerfect = 1;
		int width = srcSize.getWidth();
		int height = srcSize.getHeight();

		int targetWidth = targetSize.getWidth();
		int targetHeight = targetSize.getHeight();

		// Integer ratios are truncated, and a zero target width or height throws
		// ArithmeticException here.
		int widthScale = width / targetWidth;
		int heightScale = height / targetHeight;
		switch (scaleType) {
		case FIT_INSIDE:
			if (powerOf2Scale) {
				samplePerfect = 1;
				// Halves until both halves would fall below the target: a 1000x500 source with a
				// 200x200 target goes 500x250, then 250x125, giving 4.
				while (width / 2 >= targetWidth || height / 2 >= targetHeight) {
					width /= 2;
					height /= 2;
					samplePerfect *= 2;
				}
			} else {
				// Uses the larger truncated ratio: 1000/200=5 and 500/200=2 give 5.
				samplePerfect = Math.max(widthScale, heightScale);
			}
			break;
		case CROP:
			if (powerOf2Scale) {
				samplePerfect = 1;
				// Halves only while both halves stay at or above the target, so the 1000x500
				// example stops at 500x250 and gives 2.
				while (width / 2 >= targetWidth && height / 2 >= targetHeight) {
					width /= 2;
					height /= 2;
					samplePerfect *= 2;
				}
			} else {
				samplePerfect = Math.min(widthScale, heightScale);
			}
			break;
		default:
			samplePerfect = 1;
			break;
		}
		// A source smaller than the target makes the ratios 0, so the factor is clamped to at
		// least 1.
		return samplePerfect >= 1 ? samplePerfect : 1;
	}

	/**
	 * Reads a private int field declared on ImageView by name. A value of 0 or less, or exactly
	 * Integer.MAX_VALUE, counts as unset and gives 0, and so does any reflection failure, which is
	 * logged.
	 */
	private static int getMaxDimensionField(Object instance, String name) {
		try {
			Field f = ImageView.class.getDeclaredField(name);
			f.setAccessible(true);
			int fieldValue = (Integer) f.get(instance);
			if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
				return fieldValue;
			}
		} catch (Exception e) {
			L.e(e);
		}
		return 0;
	}

	public static ImageSize getTargetSize(ImageView imageView, int screenWidth,
			int screenHeight) {
		DisplayMetrics dm = imageView.getContext().getResources()
				.getDisplayMetrics();
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();

		// With WRAP_CONTENT, the measured width is ignored. Each later fallback runs only while
		// width is still 0 or less, so MATCH_PARENT (-1) falls through to the next source.
		int width = lp == null || lp.width != ViewGroup.LayoutParams.WRAP_CONTENT ? imageView
				.getWidth() : 0; // Get actual image width
		if (width <= 0 && lp != null) {
			width = lp.width; // Get layout width parameter
		}
		if (width <= 0) {
			width = getMaxDimensionField(imageView, "mMaxWidth");
		}// Check maxWidth parameter
		if (width <= 0) {
			width = screenWidth;
		}
		if (width <= 0) {
			width = dm.widthPixels;
		}

		// Height follows the same fallback order as width.
		int height = lp == null || lp.height != ViewGroup.LayoutParams.WRAP_CONTENT ? imageView
				.getHeight() : 0; // Get actual image height
		if (height <= 0 && lp != null) {
			height = lp.height; // Get layout height parameter
		}
		if (height <= 0) {
			height = getMaxDimensionField(imageView, "mMaxHeight");
		}// Check maxHeight parameter
		if (height <= 0) {
			height = screenHeight;
		}
		if (height <= 0) {
			height = dm.heightPixels;
		}
		return new ImageSize(width, height);
	}

	public static float calculateScaleFactor(ImageSize srcSize,
			ImageSize targetSize, ViewScaleType scaleType, boolean powerOf2Size) {
		int width = srcSize.getWidth();
		int height = srcSize.getHeight();
		int targetWidth = targetSize.getWidth();
		int targetHeight = targetSize.getHeight();

		float widthScale = (float) width / targetWidth;
		float heightScale = (float) height / targetHeight;

		int newWidth, newHeight;
		// Fits the limiting side to the target: 1000x500 into 200x200 with FIT_INSIDE has ratios 5
		// and 2.5, giving 200x100.
		if ((scaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale)
				|| (scaleType == ViewScaleType.CROP && widthScale < heightScale)) {
			newHeight = (int) (height / widthScale);
			newWidth = targetWidth;
		} else {
			newWidth = (int) (width / heightScale);
			newHeight = targetHeight;
		}

		// Without power-of-two sizing, only a shrink in both dimensions returns a factor (200/1000
		// gives 0.2). With it, any change in both dimensions, up or down, is returned; otherwise
		// 1.
		if (!powerOf2Size && newWidth < width && newHeight < height
				|| powerOf2Size && newWidth != width && newHeight != height) {
			return (float) newWidth / width;
		}
		return 1;
	}
}
