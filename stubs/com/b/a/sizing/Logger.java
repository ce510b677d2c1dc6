package com.b.a.sizing;

import com.nostra13.universalimageloader.utils.L;

/**
 * Facade: the error log ImageSizeUtils writes to, handing on to Universal Image Loader 1.9.5's L.
 */
final class Logger {
	static void error(Throwable e) {
		L.e(e);
	}
}
