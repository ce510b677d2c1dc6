package com.quadarix.middleware.player2.source;

import java.util.ArrayList;
import java.util.List;

/**
 * One definition of a parsed video: its label (XD, HD, SD, ST), bitrate and stream items.
 */
public class VideoSource {
	private String name;
	private int bitrate;
	private List streamItems = new ArrayList();

	public VideoSource(String name, int bitrate) {
		this.name = name;
		this.bitrate = bitrate;
	}

	public String getName() {
		return name;
	}

	public int getBitrate() {
		return bitrate;
	}

	public List getStreamItems() {
		return streamItems;
	}
}
