package com.quadarix.middleware.util;

/**
 * The device's login state: user id, the app version (extra info), the web pin and the phone's
 * account.
 */
public class DeviceState {
	private static String pin = "";
	private static String accountName = "";
	private static String userId = "";
	private static String extraInfo = "";
	private static boolean loggedIn = false;

	public static String getPin() {
		return pin;
	}

	public static void setPin(String pin) {
		DeviceState.pin = pin;
	}

	public static String getAccountName() {
		return accountName;
	}

	public static String getUserId() {
		return userId;
	}

	public static void setUserId(String userId) {
		DeviceState.userId = userId;
	}

	public static String getExtraInfo() {
		return extraInfo;
	}

	public static void setExtraInfo(String extraInfo) {
		DeviceState.extraInfo = extraInfo;
	}

	public static void setLoggedIn(boolean loggedIn) {
		DeviceState.loggedIn = loggedIn;
	}
}
