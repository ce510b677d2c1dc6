/*
 * Lets the caller rewrite each URL before playback, and signals prepared, complete and failure.
 */
package com.quadarix.middleware.player2;

import java.util.HashMap;

public abstract interface PlaybackCallback {

	public abstract void onPrepared();

	public abstract void onComplete();

	public abstract String resolveUrl(String ori, HashMap header);
	
	public abstract void onFailed();
}
