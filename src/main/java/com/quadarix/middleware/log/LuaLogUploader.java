/*
 * Queues log strings for LuaLogThread, starting that thread on the first item and notifying it on
 * later ones. The upload base is read once when the class loads.
 */
package com.quadarix.middleware.log;

import com.quadarix.middleware.config.ServerConfig;

import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

public class LuaLogUploader {
	static String TAG = "LuaLogUpLoad";
	static LinkedList queue = new LinkedList();
	static ReentrantLock queueLock = new ReentrantLock();
	private static LuaLogThread uploadThread = null;
	/**
	 * Unlike LogUploader, the base URL is copied once at class initialization, so later changes to
	 * ServerConfig.playLogUrl are not seen.
	 */
	static String uploadUrl = ServerConfig.playLogUrl;

	public static void log(String log) {
		enqueue(log);
	}

	/**
	 * Being synchronized on the class, concurrent first calls cannot start the thread twice.
	 */
	private static synchronized void enqueue(String item) {
		queueLock.lock();
		try {
			queue.addLast(item);
		} finally {
			queueLock.unlock();
		}
		if (uploadThread == null) {
			uploadThread = LuaLogThread.getInstance();
			uploadThread.start();
		} else {
			synchronized (uploadThread) {
				uploadThread.notify();
			}
		}
	}
}
