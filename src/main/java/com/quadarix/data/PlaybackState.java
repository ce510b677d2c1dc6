package com.quadarix.data;

/**
 * Plain holder; streamSource and userInfo stay null until assigned.
 */
public class PlaybackState {
	public StreamSource streamSource;
	public int totalDuration;
	public int position;
	public int state;
	public UserInfo userInfo;
}
