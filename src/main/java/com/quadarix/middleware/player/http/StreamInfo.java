package com.quadarix.middleware.player.http;

import java.util.Map;

/**
 * Status and headers of an opened source. A source without a length counts as live.
 */
public class StreamInfo {
	private Map<String, String> headers;
	private int statusCode;
	private long length;

	StreamInfo(Map<String, String> headers, int statusCode, long length) {
		this.headers = headers;
		this.statusCode = statusCode;
		this.length = length;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public boolean isLive() {
		return length <= 0;
	}

	public long getLength() {
		return length;
	}
}
