package com.quadarix.middleware.util;

import android.os.Build;

/**
 * The device's build values sent to the servers as ProductModel, ProductSerial and ProductVersion.
 */
public class BuildInfo {
	public static String getModel() {
		return Build.MODEL;
	}

	public static String getSerial() {
		return Build.SERIAL;
	}

	public static String getDisplayVersion() {
		return Build.DISPLAY;
	}
}
