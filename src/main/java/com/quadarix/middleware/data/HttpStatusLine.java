/*
 * Holds the version, status code and reason phrase of an HTTP status line, built from parts or
 * parsed from text, and maps a few status codes to standard phrases.
 */
package com.quadarix.middleware.data;

import java.util.StringTokenizer;

public class HttpStatusLine {

	private String version = "";
	private int statusCode = 0;
	private String reasonPhrase = "";

	public HttpStatusLine() {
		setVersion("");
		setStatusCode(0);
		setReasonPhrase("");
	}

	public HttpStatusLine(String statusLine) {
		parse(statusLine);
	}

	/**
	 * Only the listed codes have a phrase; any other code returns the empty string.
	 */
	public static final String getReasonPhrase(int statusCode) {
		String result = "";
		switch (statusCode) {
		case 100:
			result = "Continue";
			break;
		case 200:
			result = "OK";
			break;
		case 206:
			result = "Partial Content";
			break;
		case 400:
			result = "Bad Request";
			break;
		case 404:
			result = "Not Found";
			break;
		case 412:
			result = "Precondition Failed";
			break;
		case 416:
			result = "Invalid Range";
			break;
		case 500:
			result = "Internal Server Error";
			break;
		}
		return result;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public void setReasonPhrase(String reasonPhrase) {
		this.reasonPhrase = reasonPhrase;
	}

	// Parses "<version> <code> <reason...>"; a null line yields a 500 status.
	public void parse(String statusString) {
		// With no line to parse, the status falls back to version "1.1", code 500 and "Internal
		// Server Error".
		if (statusString == null) {
			setVersion("1.1");
			setStatusCode(500);
			setReasonPhrase(getReasonPhrase(500));
		} else {
			try {
				StringTokenizer st = new StringTokenizer(statusString, " ");
				if (st.hasMoreTokens()) {
					setVersion(st.nextToken().trim());
					if (st.hasMoreTokens()) {
						int code = 0;
						String codeString = st.nextToken();
						try {
							// A code that is not numeric leaves the status code at 0 rather than
							// failing the parse.
							code = Integer.parseInt(codeString);
						} catch (Exception e) {
						}
						setStatusCode(code);
						String reason = "";
						// The remaining tokens are rejoined with single spaces. "HTTP/1.1 206
						// Partial Content" gives reason "Partial Content" and code 206.
						while (st.hasMoreTokens()) {
							if (reason.length() >= 0) {
								reason = reason + " ";
							}
							reason = reason + st.nextToken();
						}
						setReasonPhrase(reason.trim());
					}
				}
			} catch (Exception e) {
				DebugLog.print(e);
			}
		}
	}
}
