package com.quadarix.middleware.m3u8;

import java.util.ArrayList;

/**
 * A playlist rewritten by M3u8Parser, line by line. It counts as live until #EXT-X-ENDLIST is seen,
 * and a live playlist is not cached.
 */
public class ParsedPlaylist {
	private String source;
	private int status;
	private boolean live = true;
	private ArrayList<Integer> lineTypes = new ArrayList<Integer>();
	private ArrayList<String> lines = new ArrayList<String>();

	public void setSource(String source) {
		this.source = source;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public void addLineType(int type) {
		lineTypes.add(type);
	}

	public void addLine(String line) {
		lines.add(line);
	}

	public void setLive(boolean live) {
		this.live = live;
	}

	public boolean isNoCache() {
		return live;
	}

	public String getContentType() {
		return "application/vnd.apple.mpegurl";
	}

	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		for (String line : lines) {
			str.append(line).append("\n");
		}
		return str.toString();
	}
}
