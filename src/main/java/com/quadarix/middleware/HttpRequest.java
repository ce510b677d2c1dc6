/*
 * Sends log messages as fire-and-forget HTTP GET requests. dispatch builds the log URL from
 * ServerConfig and starts a HttpRequestThread, and that thread calls doGet. doGet appends the
 * URL-encoded message and reports 200 for an HTTP 200 response, and 404 for any other status or a
 * failed request.
 */
package com.quadarix.middleware;

import android.util.Log;

import com.quadarix.middleware.config.ServerConfig;
import com.quadarix.middleware.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpRequest {
	private static HttpCallback callback;
	private static final InheritableThreadLocal<HttpCallback> threadCallback = new InheritableThreadLocal<HttpCallback>();
	
	public static void dispatch(int priority, String pUrl, HttpCallback cb) {
		switch (priority) {
		case 0:
			// The callback is handed to the request thread through an inheritable thread-local,
			// so each doGet reports to the callback of its own dispatch.
			threadCallback.set(cb);
			String projectUrl = ServerConfig.logUrl;
			String paramUrl = "log=";
			// The thread inherits the thread-local value when it is constructed, so the value can
			// be removed right after construction and before start.
			HttpRequestThread thread = new HttpRequestThread(projectUrl+paramUrl, pUrl);
			threadCallback.remove();
			thread.start();
			break;
		}
	}
	
	static void doGet(String url, String query) {
		HttpCallback callback = threadCallback.get();
		BasicHttpParams httpParameters = new BasicHttpParams();
		// Connect and read timeouts are 4000 ms each, so a dead server is reported as 404 after
		// about four seconds.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 4000);
		HttpConnectionParams.setSoTimeout(httpParameters, 4000); 
		HttpClient httpCient = new DefaultHttpClient(httpParameters); 
		
		String paramUrl = null;
		try {
			// Only the query is encoded; for example, "a b" becomes "a+b" after "log=".
			String paramQuery = URLEncoder.encode(query, "utf-8");
			paramUrl = url+paramQuery;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		if (paramUrl == null) {
			Log.i("MoreTVHttpRequest","request url == null");
		}
		
		HttpGet getRequest = new HttpGet(paramUrl);
		HttpResponse resp = null;
		try {
			resp = httpCient.execute(getRequest);
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("MoreTVHttpRequest","request fail: " + paramUrl);
			if (getRequest != null) {
				getRequest.abort();				
			}
			if (callback != null) {
				callback.onStatus(404);
			}
			return;
		} finally {
			if (getRequest != null) {
				getRequest.abort();
			}
			httpCient.getConnectionManager().shutdown();
			if (resp != null) {
				Logger.info("MoreTVHttpRequest","response:"+resp.getStatusLine());
				if(callback != null){
					if(resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
						callback.onStatus(200);
					}else{
						callback.onStatus(404);
					}
				}
				callback = null;
			}
		}
	}

	
}
