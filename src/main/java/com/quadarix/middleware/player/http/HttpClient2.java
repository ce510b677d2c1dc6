/*
 * Reads a whole response into a UTF-8 string, optionally from a byte offset through a Range
 * header; get is execute with offset 0.
 */
package com.quadarix.middleware.player.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a whole (text) response, following redirects.
 */
public class HttpClient2 {

	public HttpResult execute(String url, long offset, int timeoutMs) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeoutMs);
		connection.setReadTimeout(timeoutMs);
		if (offset > 0) {
			connection.setRequestProperty("Range", "bytes=" + offset + "-");
		}
		try {
			int status = connection.getResponseCode();
			// Statuses of 400 and above read the error stream, which can be null, and a null
			// stream leaves the body empty.
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					body.write(buf, 0, n);
				}
				in.close();
			}
			// getURL is read after the exchange, so it names the url the response finally came
			// from.
			return new HttpResult(status, body.toString("UTF-8"), connection.getURL().toString());
		} finally {
			connection.disconnect();
		}
	}

	public HttpResult get(String url, int timeoutMs) throws IOException {
		return execute(url, 0, timeoutMs);
	}
}
