package com.quadarix.middleware.player2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Plain HTTP GETs of text.
 */
public class HttpUtil {
	private static final int TIMEOUT_MS = 10000;

	private static String get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT_MS);
		conn.setReadTimeout(TIMEOUT_MS);
		try {
			if (conn.getResponseCode() >= 400) {
				throw new Exception("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * The body, or null when the request fails.
	 */
	public static String fetch(String url) {
		try {
			return get(url);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The body, or "" when the request fails.
	 */
	public static String fetchPage(String url) {
		String page = fetch(url);
		return page == null ? "" : page;
	}

	/**
	 * The body, or "Error" when the request fails.
	 */
	public static String fetchContent(String url) {
		String content = fetch(url);
		return content == null ? "Error" : content;
	}

	/**
	 * Asks the parse server for the next flow step, sending the values matched so far as query
	 * parameters. "Error" when the request fails.
	 */
	public static String requestFlow(String url, HashMap params, int mode) {
		StringBuilder sb = new StringBuilder(url);
		try {
			Iterator it = params.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				sb.append("&").append(URLEncoder.encode(entry.getKey().toString(), "UTF-8")).append("=")
						.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
			}
		} catch (Exception e) {
			return "Error";
		}
		return fetchContent(sb.toString());
	}
}
