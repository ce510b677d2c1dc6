/*
 * Builds HttpResponse2 objects from a status, a body and a Content-Type, defaulting to HTML in
 * UTF-8 when no type is given; build is the same as the two-argument buildResponse. setHeaders
 * copies each map entry onto an existing response.
 */
package com.quadarix.middleware.player.http;

import com.quadarix.middleware.data.HttpResponse2;

import java.util.Map;

public class ResponseBuilder {

	public static void setHeaders(HttpResponse2 response, Map<String, String> headers) {
		for (Map.Entry<String, String> entry : headers.entrySet()) {
			response.setHeader(entry.getKey(), entry.getValue());
		}
	}

	public static HttpResponse2 buildResponse(int statusCode, String body, String contentType) {
		HttpResponse2 response = new HttpResponse2();
		response.setStatus(statusCode);
		response.setHeader("Content-Type", contentType);
		response.setBody(body);
		return response;
	}

	public static HttpResponse2 buildResponse(int statusCode, String body) {
		return buildResponse(statusCode, body, "text/html; charset=utf-8");
	}

	public static HttpResponse2 build(int statusCode, String body) {
		return buildResponse(statusCode, body);
	}
}
