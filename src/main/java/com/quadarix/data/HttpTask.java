/*
 * Runs one HTTP GET and reports the outcome on the thread that constructed the task, through
 * HttpTaskHandler. Callers first call prepare with an id, a URL and a callback, then run the task
 * on another thread. A 200 response yields the whole body read as UTF-8. Any other status, or any
 * exception, yields a failure.
 */
package com.quadarix.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpTask implements Runnable {
		
		/**
		 * Created without an explicit Looper, so the handler binds to the constructing thread's
		 * Looper. Constructing the task on a thread that has no Looper throws.
		 */
		private Handler handler = new HttpTaskHandler(this);
		
		private String url = "";
		private HttpCallback callback;
		
        private HttpClient client = null;
        private InputStreamReader sr = null;
        
        int requestId = -1;
		
		public HttpTask() {
        	client = createHttpClient();
		}
		
		private void postResult(String result, int code) {
        	Message message;
        	
        	// HttpTaskHandler treats what 2 as success and what 1 as failure. The body is stored
        	// under key_result in both cases, but the failure path never reads it.
        	if (code == 0) {
        		message = Message.obtain(handler, 2, callback);
        	}
        	else {
        		message = Message.obtain(handler, 1, callback);
        	}
        	Bundle data = new Bundle();
        	data.putString("key_result", result);
        	message.setData(data);
        	handler.sendMessage(message);
		}
 
        public HttpClient createHttpClient(){
        	BasicHttpParams params = new BasicHttpParams();
        	// Connect and read timeouts are both 10 seconds. A timeout surfaces as an exception,
        	// so it is reported as a failure.
        	HttpConnectionParams.setConnectionTimeout(params, 10000);
        	HttpConnectionParams.setSoTimeout(params, 10000);
        	
        	HttpClient client = new DefaultHttpClient(params); 
            return client;
        }
		public boolean prepare(int id, String url, HttpCallback callback) {
			// When prepare returns false nothing is stored, so url stays empty and run returns at
			// once without any callback.
			if (url == null || url.length() == 0 ||
				callback == null) {
				return false;
			}
			
			requestId = id;
			this.callback = callback;
			this.url = url;
			return true;
		}
		 
		@Override
	    public void run() {
			if (url.length() == 0) {
				return;
			}

	        try {
	        	HttpEntity entity = null;
	            HttpGet httpGet = new HttpGet();
	            httpGet.setURI(new URI(url));
	            HttpResponse resp = client.execute(httpGet);
	            // Only status 200 counts as success. readLine strips line terminators, so the
	            // lines are joined without their line breaks.
	            if (resp.getStatusLine().getStatusCode() == 200) {
                    StringBuilder sb = new StringBuilder();
                    entity = resp.getEntity();
                    sr = new InputStreamReader(entity.getContent(), "utf-8");
                    BufferedReader br = new BufferedReader(sr);
                    String s = br.readLine();

                    while (s != null) {
                       sb.append(s);
                       s = br.readLine();
                    }
                    postResult(sb.toString(), 0);
	            }
	            else {
	            	postResult("error", 1);
	            }
	        } catch (Exception e) {
            	postResult("error", 1);
	        } finally {
	        	if (sr != null) {
	        		try {
	        			sr.close();
	        		} catch (IOException e) {
	        		}
	        		sr = null;
	        	}
	        	client.getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);
	        }
            // Clearing url makes a second run of the same task return at once without sending a
            // request.
            url = "";
	    }
}
