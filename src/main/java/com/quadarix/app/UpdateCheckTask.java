/*
 * Runnable that copies RequestManager's message list into UserSettings. UpdateStatusListener runs
 * it on a daemon thread once messages arrive.
 */
package com.quadarix.app;

import java.util.ArrayList;

class UpdateCheckTask implements Runnable {
	final ActivityTracker owner;
	
	UpdateCheckTask(ActivityTracker tracker){
		this.owner = tracker;
	}
	
	@Override
	public void run() {
		ArrayList messages = RequestManager.getInstance(this.owner.context).getMessageList();
		UserSettings.getInstance().saveMessages(messages);
	}
}
