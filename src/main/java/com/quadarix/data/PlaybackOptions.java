package com.quadarix.data;

/**
 * autoPlay starts false and the ints at 0.
 */
public class PlaybackOptions {
	public int episode;
	public String videoScale;
	public String definition;
	public boolean autoPlay;
	public int position;
	public int duration;
}
