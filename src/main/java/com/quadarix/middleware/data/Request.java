/*
 * Parses the request line and headers of one connection into method, uri, a header list and a raw
 * copy, then answers through the same HttpSocket. Parameter and header lookups give an empty
 * string when nothing matches, and getStartOffset reads the Range header for partial responses.
 */
package com.quadarix.middleware.data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * One request read from an HttpSocket: the request line, its headers and the query parameters.
 */
public class Request {

	private HttpSocket socket;
	private String method = "";
	private String uri = "";
	private String rawRequest = "";
	private HeaderList headers = new HeaderList();

	private Request(HttpSocket socket) {
		this.socket = socket;
	}

	@SuppressWarnings("unchecked")
	static Request read(HttpSocket socket) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			// No first line means the client sent nothing; read returns null and the server just
			// closes the socket.
			String line = reader.readLine();
			if (line == null) {
				return null;
			}
			Request request = new Request(socket);
			StringBuilder raw = new StringBuilder(line).append("\r\n");
			// E.g. "GET /play?id=5 HTTP/1.1" gives method GET and uri /play?id=5; a line with no
			// space gets uri "/".
			String[] parts = line.split(" ");
			request.method = parts[0];
			request.uri = parts.length > 1 ? parts[1] : "/";
			// Header lines end at the blank line before the body or at end of stream; the body
			// itself is not read.
			while ((line = reader.readLine()) != null && line.length() > 0) {
				raw.append(line).append("\r\n");
				int colon = line.indexOf(':');
				// Lines with no name before a colon stay in rawRequest but not in headers.
				if (colon > 0) {
					request.headers.add(new HttpHeader(line.substring(0, colon).trim(), line.substring(colon + 1).trim()));
				}
			}
			request.rawRequest = raw.toString();
			return request;
		} catch (IOException e) {
			return null;
		}
	}

	public String getRawRequest() {
		return rawRequest;
	}

	/**
	 * The value stays URL-encoded; a missing parameter gives the literal "".
	 */
	public String getParam(String name) {
		int q = uri.indexOf('?');
		if (q >= 0) {
			// E.g. uri /p?a=1&b=2 and name b give 2; the first matching pair wins, and pairs
			// without a name before '=' are skipped.
			for (String pair : uri.substring(q + 1).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0 && pair.substring(0, eq).equals(name)) {
					return pair.substring(eq + 1);
				}
			}
		}
		return "";
	}

	public String getHeader(String name) {
		for (int i = 0; i < headers.size(); i++) {
			// Header names match case-insensitively and the first match wins.
			if (headers.getHeader(i).getName().equalsIgnoreCase(name)) {
				return headers.getHeader(i).getValue();
			}
		}
		return "";
	}

	/**
	 * The first byte of "Range: bytes=N-", 0 without a range.
	 */
	public long getStartOffset() {
		String range = getHeader("Range");
		int eq = range.indexOf('=');
		int dash = range.indexOf('-');
		// E.g. "bytes=100-199" gives 100; with no '=' before a '-' the offset is 0.
		if (eq >= 0 && dash > eq) {
			return LongParser.parseLongOrZero(range.substring(eq + 1, dash).trim());
		}
		return 0;
	}

	/**
	 * Sends the whole response before returning. A stream body without a length goes chunked.
	 */
	public boolean respond(HttpResponse2 response) {
		boolean isHead = method.equalsIgnoreCase("HEAD");
		if (response.hasByteBody()) {
			// A byte body is sent whole, from 0 to its array length, whatever Content-Length says;
			// isHead is passed on for HEAD requests.
			return socket.sendResponse(response, 0, response.getByteBody().length, isHead);
		}
		long length = response.getContentLength();
		// With no positive Content-Length the end of the stream is unknown, so chunked encoding is
		// set unless it already is.
		if (length <= 0 && !response.isChunked()) {
			response.setHeader("Transfer-Encoding", "chunked");
		}
		return socket.sendResponse(response, 0, length, isHead);
	}

	public boolean setResponse(HttpResponse2 response) {
		return respond(response);
	}
}
