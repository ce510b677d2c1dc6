/*
 * Handles the result of a message request. It acts only when rtn is 2 and the message list is
 * non-empty. Then, if any activity is registered and message prompts are on, it refreshes the most
 * recently registered one. In either case it then saves the messages on a daemon thread.
 */
package com.quadarix.app;

import com.quadarix.baseView.BaseActivity;

class UpdateStatusListener implements ResultCallback2 {
	final ActivityTracker owner;
	
	UpdateStatusListener(ActivityTracker tracker){
		this.owner = tracker;
	}
	
	@Override
	public void onResult(int rtn) {
		if((rtn != 2 || RequestManager.getInstance(this.owner.context).getMessageList().size() <= 0)){
			return;
		}
		
		if(this.owner.activities.size() > 0 && UserSettings.getInstance().isMessagePrompt()){
			BaseActivity activity = (BaseActivity)this.owner.activities.get(this.owner.activities.size() - 1);
			activity.sendRefreshMessage();
		}
		
		Thread thread = new Thread(this.owner.updateTask);
		thread.setDaemon(true);
		thread.start();		
	}	
}
