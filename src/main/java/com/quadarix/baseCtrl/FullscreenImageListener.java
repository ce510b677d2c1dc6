/*
 * Connects image loader callbacks to a FullscreenImageLoadView. A completed load fires the view's
 * loaderListener action. Started, failed and cancelled loads send no notification.
 */
package com.quadarix.baseCtrl;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class FullscreenImageListener implements ImageLoadingListener {
	final FullscreenImageLoadView	view;

	FullscreenImageListener(FullscreenImageLoadView outer) {
		view = outer;
	}

	@Override
	public void onLoadingStarted(String imageUri, View targetView) {
	}

	/**
	 * Only a completed load reacts. If loaderListener is null, nothing
	 * is notified.
	 */
	@Override
	public void onLoadingComplete(String imageUri, View targetView, Bitmap bitmap) {
		// loaderListener is read when the load completes, so a listener set after the load began
		// still receives the call.
		if (null != view.loaderListener) {
			view.loaderListener.onAction();
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View targetView, FailReason failReason) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View targetView) {
	}
}
