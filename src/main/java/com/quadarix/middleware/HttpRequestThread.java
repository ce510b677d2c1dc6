package com.quadarix.middleware;

/**
 * url and query are held per instance, so each thread sends its own request.
 */
public class HttpRequestThread extends Thread {
	private String url; 
	private String query;

	public static HttpRequestThread instance = null;
	
	HttpRequestThread(String pUrl, String pQuery) {
		url = pUrl;	
		query = pQuery;
		return;
	}
	
	public void run() {
		HttpRequest.doGet(url, query);
	}
}
