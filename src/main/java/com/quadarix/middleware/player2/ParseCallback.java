/*
 * Receives a parse status, the resolved urls and a first video duration.
 */
package com.quadarix.middleware.player2;

public interface ParseCallback {
	public void onResult(int status, PlayUrlInfo info, int firstVideoDuration);
}
