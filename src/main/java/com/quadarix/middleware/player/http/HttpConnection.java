/*
 * Holds one connection and its body stream between calls. connect opens the url with ten-second
 * timeouts and a Range header for a positive offset, and opens the body only for 2xx statuses.
 * connect(DownloadRequest) also copies the response headers into a StreamInfo. read then pulls
 * from that body, close drops it, and disconnect drops both.
 */
package com.quadarix.middleware.player.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One GET on a source url, read as a stream.
 */
public class HttpConnection {
	private HttpURLConnection connection = null;
	private InputStream input = null;

	private int connect(String url, long offset) throws IOException {
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		if (offset > 0) {
			connection.setRequestProperty("Range", "bytes=" + offset + "-");
		}
		int status = connection.getResponseCode();
		if (status >= 200 && status < 300) {
			input = connection.getInputStream();
		}
		return status;
	}

	/**
	 * Returns the status code, or -1 when the source can't be reached.
	 */
	public int open(String url) {
		try {
			return connect(url, 0);
		} catch (IOException e) {
			return -1;
		}
	}

	public StreamInfo connect(DownloadRequest request) throws IOException {
		int status = connect(request.getUrl(), request.getStartOffset());
		Map<String, String> headers = new HashMap<String, String>();
		for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
			// The null key carries the status line and is skipped, and Transfer-Encoding is left
			// out of the copy.
			if (entry.getKey() != null && !entry.getKey().equalsIgnoreCase("Transfer-Encoding")) {
				// A repeated header keeps only its first value.
				headers.put(entry.getKey(), entry.getValue().get(0));
			}
		}
		// getContentLengthLong gives -1 when the length is unknown, which StreamInfo.isLive counts
		// as live.
		return new StreamInfo(headers, status, connection.getContentLengthLong());
	}

	public int read(byte[] buffer, int offset, int length) throws IOException {
		if (input == null) {
			throw new IOException("not connected");
		}
		return input.read(buffer, offset, length);
	}

	public int available() {
		try {
			return input == null ? 0 : input.available();
		} catch (IOException e) {
			return 0;
		}
	}

	public void close() {
		try {
			if (input != null) {
				input.close();
			}
		} catch (IOException e) {
		}
		input = null;
	}

	public void disconnect() {
		close();
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}
}
