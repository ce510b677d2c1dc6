/*
 * Thin wrappers over Android's Log that emit only while ServerConfig.logEnabled is true, checked
 * on every call.
 */
package com.quadarix.middleware.log;

import android.util.Log;

import com.quadarix.middleware.config.ServerConfig;

public class Logger {
	public static void info(String tag, String msg) {
		if (ServerConfig.logEnabled)
			Log.i(tag, msg);
	}

	public static void debug(String tag, String msg) {
		if (ServerConfig.logEnabled)
			Log.d(tag, msg);
	}

	public static void error(String tag, String msg) {
		if (ServerConfig.logEnabled)
			Log.e(tag, msg);
	}
}
