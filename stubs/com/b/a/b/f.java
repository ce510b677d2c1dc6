package com.b.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.b.a.b.a.a_2;
import com.b.a.b.a.d;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Facade: the image loader under its short name, handing on to Universal Image Loader 1.9.5's
 * ImageLoader. Only the members the app calls.
 */
public class f extends ImageLoader {
	private static volatile f instance;

	/** getInstance() */
	public static f a() {
		if (instance == null) {
			synchronized (f.class) {
				if (instance == null) {
					instance = new f();
				}
			}
		}
		return instance;
	}

	/** init(ImageLoaderConfiguration) */
	public void a(g config) {
		init(config.config);
	}

	/** displayImage(String, ImageView) */
	public void a(String uri, ImageView imageView) {
		displayImage(uri, imageView);
	}

	/** displayImage(String, ImageView, DisplayImageOptions) */
	public void a(String uri, ImageView imageView, d_2 options) {
		displayImage(uri, imageView, options.options);
	}

	/** displayImage(String, ImageView, DisplayImageOptions, ImageLoadingListener) */
	public void a(String uri, ImageView imageView, d_2 options, final d listener) {
		displayImage(uri, imageView, options.options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				listener.a(imageUri, view);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				listener.a(imageUri, view, new a_2(failReason));
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				listener.a(imageUri, view, loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				listener.b(imageUri, view);
			}
		});
	}

	/** destroy(): called once on exit, before the process is killed. */
	public void c() {
		destroy();
	}
}
