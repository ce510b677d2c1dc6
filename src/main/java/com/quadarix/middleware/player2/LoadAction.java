package com.quadarix.middleware.player2;

/**
 * Load timeouts in seconds: for the start of playback and for buffering while playing.
 */
public class LoadAction {
	public static int startTimeoutSec = 10;
	public static int bufferTimeoutSec = 20;
}
