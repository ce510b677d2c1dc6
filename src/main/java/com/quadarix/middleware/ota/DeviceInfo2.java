/*
 * Process-wide holder of update-related values: every field is static with a plain getter and
 * setter, so all callers in the process share one copy, with no synchronization or validation.
 */
package com.quadarix.middleware.ota;

public class DeviceInfo2 {
	private static String serverVersion="";
	private static String romVersion="";
	private static String updateUrl="";
	private static String downloadPath="";
	/**
	 * Numeric fields start at zero and string fields start empty, so readers see these defaults
	 * until the matching setter runs.
	 */
	private static int updateFlag=0;
	private static int retryCount=0;
	private static String channelCode="";
	private static String fileMd5="";
	/**
	 * Unlike the other string fields, the MAC address starts with a fixed default value in MAC
	 * format rather than empty.
	 */
	private static String macAddress="00:00:00:00:00:00";
	public static String getServerVersion() {
		return serverVersion;
	}
	public static void setServerVersion(String serverVersion) {
		DeviceInfo2.serverVersion = serverVersion;
	}
	public static String getRomVersion() {
		return romVersion;
	}
	public static void setRomVersion(String romVersion) {
		DeviceInfo2.romVersion = romVersion;
	}
	public static String getUpdateUrl() {
		return updateUrl;
	}
	public static void setUpdateUrl(String updateUrl) {
		DeviceInfo2.updateUrl = updateUrl;
	}
	public static String getDownloadPath() {
		return downloadPath;
	}
	public static void setDownloadPath(String downloadPath) {
		DeviceInfo2.downloadPath = downloadPath;
	}
	public static int getUpdateFlag() {
		return updateFlag;
	}
	public static void setUpdateFlag(int updateFlag) {
		DeviceInfo2.updateFlag = updateFlag;
	}
	public static int getRetryCount() {
		return retryCount;
	}
	public static void setRetryCount(int retryCount) {
		DeviceInfo2.retryCount = retryCount;
	}
	public static String getChannelCode() {
		return channelCode;
	}
	public static void setChannelCode(String channelCode) {
		DeviceInfo2.channelCode = channelCode;
	}
	public static String getFileMd5() {
		return fileMd5;
	}
	public static void setFileMd5(String fileMd5) {
		DeviceInfo2.fileMd5 = fileMd5;
	}
	public static String getMacAddress() {
		return macAddress;
	}
	public static void setMacAddress(String macAddress) {
		DeviceInfo2.macAddress = macAddress;
	}
}
