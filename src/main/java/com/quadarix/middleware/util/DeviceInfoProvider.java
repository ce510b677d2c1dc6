package com.quadarix.middleware.util;

import android.content.Context;

import com.quadarix.middleware.TerminalInfo;

/**
 * The terminal values the app sends at login: model, serial, display version and the two MAC
 * addresses.
 */
public class DeviceInfoProvider implements TerminalInfo {
	@Override
	public String getModel() {
		return BuildInfo.getModel();
	}

	@Override
	public String getMacAddress(Context context) {
		return NetworkUtil.getMacAddress(null);
	}

	@Override
	public String getSerial() {
		return BuildInfo.getSerial();
	}

	@Override
	public String getDisplayVersion() {
		return BuildInfo.getDisplayVersion();
	}

	@Override
	public String getWifiMacAddress(Context context) {
		return NetworkUtil.getWifiMacAddress(context);
	}
}
