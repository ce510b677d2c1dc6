/*
 * Runs as a single background thread that drains LogUploader's shared queue, sending each item as
 * an HTTP GET. The consumer loop sleeps on this thread's monitor while the queue is empty. It
 * wakes when LogUploader.enqueue calls notify after adding an item. Queue access goes through
 * LogUploader.queueLock.
 */
package com.quadarix.middleware.log;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class LogUploadThread extends Thread {
	public static LogUploadThread instance = null;

	private LogUploadThread() {
	}

	/**
	 * getInstance is synchronized, so concurrent first callers share one thread object.
	 */
	public static synchronized LogUploadThread getInstance() {
		if (instance == null) {
			instance = new LogUploadThread();
		}
		return instance;
	}

	private static void uploadLog(String log) {
		HttpClient client = new DefaultHttpClient();
		// A 4000 ms limit applies to the connection setup only.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 4000);
		String uploadUrl = null;
		try {
			// The item is URL-encoded as UTF-8 and appended to the configured base as a "log="
			// parameter.
			String dataUrLStr = URLEncoder.encode(log, "utf-8");
			uploadUrl = LogUploader.uploadUrl + "log=" + dataUrLStr;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (uploadUrl == null)
			Log.i(LogUploader.TAG, "uploadUrl == null");
		HttpGet req = new HttpGet(uploadUrl);
		HttpResponse rsp = null;
		try {
			rsp = client.execute(req);
		} catch (Exception e) {
			Log.i(LogUploader.TAG, "uplog fail: " + log);
		} finally {
			if (req != null) {
				req.abort();
			}
			// The request is aborted and the client shut down even after success, so each upload
			// uses a fresh client.
			client.getConnectionManager().shutdown();
			if (rsp != null) {
				HttpResponse rsponse = rsp;
				// Only the status line of the response is logged; its body is never read.
				Logger.info(LogUploader.TAG,
						"response:" + String.valueOf(rsponse.getStatusLine()));
			}
		}
	}

	@Override
	public void run() {
		while (true) {
			String logItem = "";
			synchronized (this) {
				// The monitor must be held to call wait. notify from enqueue uses the same
				// monitor.
				if (LogUploader.queue.isEmpty()) {
					try {
						wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// The queue itself is guarded by the shared ReentrantLock, not by this thread's
			// monitor.
			LogUploader.queueLock.lock();
			try {
				logItem = (String) LogUploader.queue.removeFirst();
			} finally {
				LogUploader.queueLock.unlock();
			}
			if (logItem != "")
				uploadLog(logItem);
		}
	}
}
