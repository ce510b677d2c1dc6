package com.b.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Facade: the image loading listener, Universal Image Loader 1.9.5's ImageLoadingListener under
 * its short names; com.b.a.b.f hands the loader's events on to it.
 */
public interface d {
	/** onLoadingStarted */
	void a(String imageUri, View view);

	/** onLoadingComplete; the bitmap is null for an empty uri */
	void a(String imageUri, View view, Bitmap loadedImage);

	/** onLoadingFailed */
	void a(String imageUri, View view, a_2 failReason);

	/** onLoadingCancelled */
	void b(String imageUri, View view);
}
