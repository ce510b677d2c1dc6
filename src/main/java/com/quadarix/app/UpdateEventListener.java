/*
 * Relays each middleware update result onto UpdateManager's mainHandler as an UpdateResultTask, so
 * the result is handled on that handler's looper thread.
 */
package com.quadarix.app;

import com.quadarix.middleware.UpdateEventSource;

class UpdateEventListener implements UpdateEventSource {
	final UpdateManager owner;
	
	UpdateEventListener(UpdateManager updateManager){
		this.owner = updateManager;
	}
	
	@Override
	public void onEvent(int result){
		this.owner.mainHandler.post(new UpdateResultTask(this, result));
	}
}
