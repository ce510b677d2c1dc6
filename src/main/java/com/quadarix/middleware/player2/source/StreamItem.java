/*
 * Holds one stream URL, fixed at construction with no setter.
 */
package com.quadarix.middleware.player2.source;

public class StreamItem {
	private String url;

	public StreamItem(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
