/*
 * Collects log lines in a static queue and hands them to the single LogUploadThread. The first
 * enqueue starts that thread, and later ones wake it with notify.
 */
package com.quadarix.middleware.log;

import com.quadarix.middleware.config.ServerConfig;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

public class LogUploader {
	static String TAG = "LogUpload";
	static LinkedList queue = new LinkedList();
	static ReentrantLock queueLock = new ReentrantLock();
	private static LogUploadThread uploadThread = null;
	static String uploadUrl = null;

	private static void enqueue(String item) {
		queueLock.lock();
		try {
			queue.addLast(item);
		} finally {
			queueLock.unlock();
		}
		// The first item starts the consumer thread; later items wake it if it is waiting.
		if (uploadThread == null) {
			uploadThread = LogUploadThread.getInstance();
			uploadThread.start();
		} else {
			synchronized (uploadThread) {
				uploadThread.notify();
			}
		}
	}

	/**
	 * Each call refreshes the upload base from ServerConfig.logUrl. The item is joined as level,
	 * dash, message, so log("E", "boom") queues "E-boom".
	 */
	public static synchronized void log(String level, String msg) {
		LogUploader.uploadUrl = ServerConfig.logUrl;
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		df.format(new Date(System.currentTimeMillis()));

		enqueue(level + "-" + msg);
	}
}
