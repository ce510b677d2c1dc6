package com.quadarix.middleware;

/**
 * url and query are static, so each construction overwrites them for all instances.
 */
public class HttpRequestThread extends Thread {
	private static String url; 
	private static String query;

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
