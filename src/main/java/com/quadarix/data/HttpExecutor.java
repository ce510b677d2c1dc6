/*
 * Lazily created singleton that queues GET requests as HttpTasks on a five-thread pool and returns
 * each request's id.
 */
package com.quadarix.data;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpExecutor {
	
	private static HttpExecutor instance = null;
	
	private ExecutorService executor = Executors.newFixedThreadPool(5);
	private int requestCount = 0;
	
	public static HttpExecutor getInstance() {
		if (instance == null) {
			instance = new HttpExecutor();
		}
		return instance;
	}
	
	public int request(String url, HttpCallback callback) {
		// Ids count from 1 to 1000 and then wrap back to 1, so an id recurs after 1000 calls.
		requestCount += 1;
		if (requestCount > 1000) {
			requestCount = 1;
		}
		HttpTask task = new HttpTask();
		task.prepare(requestCount, url, callback);
		executor.execute(task);
		return requestCount;
	}

	public void execute(Runnable command) {
		executor.execute(command);
	}
}
