/*
 * Background upload thread for LuaLogUploader's queue. It waits on its own monitor while the queue
 * is empty, takes items under the shared lock, and sends each one as an HTTP GET. Unlike
 * LogUploadThread, it names itself and logs the full request URL. It also ignores the response.
 */
package com.quadarix.middleware.log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class LuaLogThread extends Thread {
	public static LuaLogThread instance = null;

	private LuaLogThread() {
		// The thread is named from the uploader tag, giving "LuaLogUpLoad_LogThread".
		super.setName(LuaLogUploader.TAG + "_LogThread");
	}

	public static synchronized LuaLogThread getInstance() {
		if (instance == null) {
			instance = new LuaLogThread();
		}
		return instance;
	}

	private void uploadLog(String log) {
		HttpClient client = new DefaultHttpClient();
		// Connection setup may take up to 5000 ms before the request fails and is only logged.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 5000);
		String uploadUrl = null;
		try {
			String dataUrLStr = URLEncoder.encode(log, "utf-8");
			uploadUrl = LuaLogUploader.uploadUrl + "log=" + dataUrLStr;
			// The full URL, including the encoded log text, is written through Logger when logging
			// is enabled.
			Logger.info(LuaLogUploader.TAG, "uploadUrl------>" + uploadUrl);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (uploadUrl == null)
			Logger.info(LuaLogUploader.TAG, "uploadUrl == null");
		HttpGet req = new HttpGet(uploadUrl);
		try {
			client.execute(req);
		} catch (Exception e) {
			Logger.info(LuaLogUploader.TAG, "uplog fail:" + log);
		} finally {
			if (req != null)
				req.abort();
			client.getConnectionManager().shutdown();
		}
	}

	@Override
	public void run() {
		while (true) {
			String logItem = "";
			synchronized (this) {
				// Waiting requires this monitor, which LuaLogUploader.enqueue also takes before
				// calling notify.
				if (LuaLogUploader.queue.isEmpty()) {
					try {
						wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			LuaLogUploader.queueLock.lock();
			try {
				logItem = (String) LuaLogUploader.queue.removeFirst();
			} finally {
				LuaLogUploader.queueLock.unlock();
			}
			if (logItem != "")
				uploadLog(logItem);
		}
	}
}
