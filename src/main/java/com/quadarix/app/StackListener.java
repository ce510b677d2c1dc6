/*
 * Adapts RepeatTimer ticks to ActivityTracker: each onTick calls registerUpdateListener, which
 * asks RequestManager for messages.
 */
package com.quadarix.app;

import com.quadarix.data.TimerCallback;

class StackListener implements TimerCallback{
	final ActivityTracker owner;	
	
	StackListener(ActivityTracker activityTracker){
		this.owner = activityTracker;
	}
	
	@Override
	public void onTick() {
		owner.registerUpdateListener();
	}
}
