/*
 * On a timer tick, stops the start timer and begins loading user data.
 */
package com.quadarix.mv;

import com.quadarix.data.TimerCallback;

class StartInitListener implements TimerCallback {
	final StartActivity activity;
	
	StartInitListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTick() {
		activity.startConfig.stop();
		activity.loadUserData();
	}
}
