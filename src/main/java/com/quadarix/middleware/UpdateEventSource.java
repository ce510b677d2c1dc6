package com.quadarix.middleware;

/**
 * Receives the update check and download results of OtaUpdater: 0 up to date, 1 check failed,
 * 7 download failed, 9 new version, 10 forced new version.
 */
public interface UpdateEventSource {
	public void onEvent(int result);
}
