/*
 * Wraps one Apache DefaultHttpClient so a Lua rule can set up a request step by step and then
 * fetch it. The setters only store the method, version, user agent and headers; getResponse reads
 * all of them each time it builds a request, so they apply to every later call until changed or
 * cleared. The client's cookie store carries cookies from one call to the next. getStatus,
 * getContent and getSerializedHeader then read the response that getResponse returned.
 */
package com.quadarix.middleware.urlAgent.luaModule;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * One HTTP session for the Lua rules: cookies last for the session, headers until clearHeader.
 */
public class EasyHttpSession {
	/**
	 * One client per session, so every request made through this object shares its cookie store.
	 */
	private DefaultHttpClient client = new DefaultHttpClient();
	private Map headers = new HashMap();
	private String userAgent = null;
	private HttpVersion version = HttpVersion.HTTP_1_1;
	private String method = "get";

	public EasyHttpSession() {
		// Connect and read timeouts are 10 s each, so a stalled server makes execute throw rather
		// than wait without end.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
	}

	public void clearCookie() {
		client.getCookieStore().clear();
	}

	/**
	 * The method chosen with setMethod is not reset here and survives a clear.
	 */
	public void clearHeader() {
		headers.clear();
		userAgent = null;
		version = HttpVersion.HTTP_1_1;
	}

	public void setUserAgent(String agent) {
		userAgent = agent;
	}

	/**
	 * The HTTP version, e.g. "1.0".
	 */
	public void setVersion(String ver) {
		// Any text other than "1.0", e.g. "2" or "1.1", selects HTTP/1.1.
		version = ver.trim().equals("1.0") ? HttpVersion.HTTP_1_0 : HttpVersion.HTTP_1_1;
	}

	public void setHeader(String key, String value) {
		headers.put(key, value);
	}

	/**
	 * "get", "post" or "head".
	 */
	public void setMethod(String method) {
		// Stored lower-cased, so "POST" works; any name other than post or head falls back to GET
		// in getResponse.
		this.method = method.toLowerCase();
	}

	public HttpResponse getResponse(String url) throws IOException {
		HttpRequestBase request;
		if (method.equals("post")) {
			request = new HttpPost(url);
		} else if (method.equals("head")) {
			request = new HttpHead(url);
		} else {
			request = new HttpGet(url);
		}
		request.setProtocolVersion(version);
		if (userAgent != null) {
			// Set before the stored headers, and setHeader replaces, so a "User-Agent" entry given
			// through setHeader wins over this value.
			request.setHeader("User-Agent", userAgent);
		}
		Iterator it = headers.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			request.setHeader((String) entry.getKey(), (String) entry.getValue());
		}
		return client.execute(request);
	}

	public int getStatus(HttpResponse response) throws IOException {
		return response.getStatusLine().getStatusCode();
	}

	public String getContent(HttpResponse response) throws IOException {
		// A response without an entity gives an empty string; UTF-8 is used only when the response
		// names no charset.
		return response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
	}

	/**
	 * The response headers as one JSON object; a repeated name keeps its last value.
	 */
	public String getSerializedHeader(HttpResponse response) {
		JSONObject json = new JSONObject();
		try {
			for (Header header : response.getAllHeaders()) {
				json.put(header.getName(), header.getValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
