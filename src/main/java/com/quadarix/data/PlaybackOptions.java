package com.quadarix.data;

/**
 * playOver starts false and the ints at 0.
 */
public class PlaybackOptions {
	public int totalTime;
	public String episodeSid;
	public String sid;
	public boolean playOver;
	public int episode;
	public int playPosition;
}
