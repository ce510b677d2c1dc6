package com.quadarix.middleware.player.http;

import com.quadarix.middleware.data.HttpResponse2;
import com.quadarix.middleware.data.Request;

import java.net.URLDecoder;

/**
 * An agent request after analysis: the decoded source url, its type (0 simple, 1 m3u8, 2 ts), the
 * segment duration and the duration played before it.
 */
public class DownloadRequest {
	private Request request;
	private int type;
	private int duration;
	private int preDuration;
	private String url;

	public DownloadRequest(Request request, int type, int duration, int preDuration) {
		this.request = request;
		this.type = type;
		this.duration = duration;
		this.preDuration = preDuration;
		this.url = URLDecoder.decode(request.getParam("url"));
	}

	public String getUrl() {
		return url;
	}

	public long getStartOffset() {
		return request.getStartOffset();
	}

	public long getStartPos() {
		return getStartOffset();
	}

	public boolean isSimple() {
		return type == 0;
	}

	public boolean isM3u8() {
		return type == 1;
	}

	public boolean isTs() {
		return type == 2;
	}

	public boolean hasDuration() {
		return duration > 0;
	}

	public int getDuration() {
		return duration;
	}

	public int getPreDuration() {
		return preDuration;
	}

	/**
	 * Returns once the response is sent.
	 */
	public void setResponse(HttpResponse2 response) {
		request.respond(response);
	}

	public void setStatusCode(int statusCode) {
		request.respond(ResponseBuilder.build(statusCode, ""));
	}
}
