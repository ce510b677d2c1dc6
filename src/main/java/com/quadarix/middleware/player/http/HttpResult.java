package com.quadarix.middleware.player.http;

/**
 * A whole response body with its status and the url it finally came from.
 */
public class HttpResult {
	private int statusCode;
	private String body;
	private String url;

	HttpResult(int statusCode, String body, String url) {
		this.statusCode = statusCode;
		this.body = body;
		this.url = url;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getBody() {
		return body;
	}

	/**
	 * The body is already read, so nothing is left to release.
	 */
	public void consume() {
	}

	public String getUrl() {
		return url;
	}

	/**
	 * The url up to and including its last '/'.
	 */
	public String getBaseUrl() {
		return url.substring(0, url.lastIndexOf('/') + 1);
	}
}
