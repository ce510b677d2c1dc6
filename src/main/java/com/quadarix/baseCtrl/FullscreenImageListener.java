package com.quadarix.baseCtrl;

import android.graphics.Bitmap;
import android.view.View;

class FullscreenImageListener implements com.b.a.b.a.d {
	final FullscreenImageLoadView	view;

	FullscreenImageListener(FullscreenImageLoadView outer) {
		view = outer;
	}

	@Override
	public void a(String imageUri, View targetView) {
	}

	/**
	 * Only this overload, the one receiving a Bitmap, reacts. If loaderListener is null, nothing
	 * is notified.
	 */
	@Override
	public void a(String imageUri, View targetView, Bitmap bitmap) {
		if (null != view.loaderListener) {
			view.loaderListener.onAction();
		}
	}

	@Override
	public void a(String imageUri, View targetView, com.b.a.b.a.a_2 failReason) {
	}

	@Override
	public void b(String imageUri, View targetView) {
	}
}
