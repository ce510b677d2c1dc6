/*
 * Delivers an HttpTask result to its callback on the handler's thread. what 1 calls back with an
 * empty body and status 1, what 2 with the stored body and status 0, and both pass the task's
 * request id.
 */
package com.quadarix.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class HttpTaskHandler extends Handler {
	HttpTaskHandler(HttpTask task) {
		this.task = task;
	}
	
	final HttpTask task;
	
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			{
				HttpCallback handler = (HttpCallback)message.obj;
				if (handler != null) {
					handler.onResponse("", 1, task.requestId);
				}
			}
			break;
			
		case 2:
			{
				HttpCallback handler = (HttpCallback)message.obj;
				Bundle data = message.getData();
				if (handler != null && data != null) {
					String result = data.getString("key_result");
					handler.onResponse(result, 0, task.requestId);
				}
			}
			break;
		}
	}
}
