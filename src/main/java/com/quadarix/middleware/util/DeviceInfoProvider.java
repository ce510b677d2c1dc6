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
	public String getName(Context context) {
		return NetworkUtil.getMacAddress2(null);
	}

	@Override
	public String getBrand() {
		return BuildInfo.getSerial();
	}

	@Override
	public String getVendor() {
		return BuildInfo.getDisplayVersion();
	}

	@Override
	public String getCode(Context context) {
		return NetworkUtil.getWifiMacAddress(context);
	}
}
