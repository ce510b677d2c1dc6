/*
 * Builds an HTTP/1.1 response for HttpSocket to send: a status code, an ordered header list, and a
 * body held either as a byte array or as a stream, each setBody clearing the other. init restores
 * the defaults, which Request.respond sends as an empty byte body. getHeaderString renders the
 * status line and headers for the socket to write.
 */
package com.quadarix.middleware.data;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A response for HttpSocket: status, headers, and a body held as bytes or as a stream.
 */
public class HttpResponse2 {

	private int statusCode = 200;
	private HeaderList headers = new HeaderList();
	private byte[] byteBody = null;
	private InputStream bodyStream = null;

	public HttpResponse2() {
		init();
	}

	/**
	 * Reset values: status 200, an empty byte array rather than null, so hasByteBody is true until
	 * a stream body is set, and the two default headers.
	 */
	public void init() {
		statusCode = 200;
		headers.clear();
		byteBody = new byte[0];
		bodyStream = null;
		setHeader("Content-Type", "text/html; charset=utf-8");
		setHeader("Connection", "close");
	}

	public void setStatus(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}

	@SuppressWarnings("unchecked")
	public void setHeader(String name, String value) {
		HttpHeader header = headers.findHeader(name);
		if (header == null) {
			headers.add(new HttpHeader(name, value));
		} else {
			header.setValue(value);
		}
	}

	public String getHeader(String name) {
		return headers.getValue(name);
	}

	public void setBody(String body) {
		// UTF-8 is required of every Java platform, so the platform-default fallback is not
		// expected to run.
		try {
			byteBody = body.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			byteBody = body.getBytes();
		}
		bodyStream = null;
	}

	public void setBody(InputStream stream) {
		bodyStream = stream;
		byteBody = null;
	}

	public InputStream getBodyStream() {
		return bodyStream;
	}

	public boolean hasByteBody() {
		return byteBody != null;
	}

	public byte[] getByteBody() {
		return byteBody;
	}

	public boolean isChunked() {
		return getHeader("Transfer-Encoding").equalsIgnoreCase("chunked");
	}

	public void setContentLength(long length) {
		setHeader("Content-Length", Long.toString(length));
	}

	public long getContentLength() {
		String value = getHeader("Content-Length");
		// An empty header value gives 0 without parsing.
		return value.length() == 0 ? 0 : LongParser.parseLongOrZero(value);
	}

	public void setDate(Calendar date) {
		// Locale.US keeps day and month names in English, and the zone is forced to GMT to match
		// the literal suffix.
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		setHeader("Date", format.format(date.getTime()));
	}

	public String getHeaderString() {
		StringBuilder str = new StringBuilder();
		// Status line first, e.g. 404 gives "HTTP/1.1 404 " plus HttpStatusLine's reason phrase,
		// then one "Name: value" line per header in list order, each ended by CRLF.
		str.append("HTTP/1.1 ").append(statusCode).append(' ')
				.append(HttpStatusLine.getReasonPhrase(statusCode)).append("\r\n");
		for (int i = 0; i < headers.size(); i++) {
			HttpHeader header = headers.getHeader(i);
			str.append(header.getName()).append(": ").append(header.getValue()).append("\r\n");
		}
		return str.toString();
	}

	public String toLogString() {
		return getHeaderString();
	}
}
