/*
 * Runs a RepeatTimer tick: it calls the callback and marks the timer idle. For a repeating timer
 * it then schedules the next tick with the same delay.
 */
package com.quadarix.data;

import android.os.Handler;
import android.os.Message;

class TimerHandler extends Handler {
	TimerHandler(RepeatTimer timer) {
		this.timer = timer;
	}
	
	final RepeatTimer timer;
	
	public void handleMessage(Message msg) {
		if (timer.callback != null) {
			timer.callback.onTick();
		}
		timer.running = false;
		if (timer.repeating) {
			timer.start(timer.delay, timer.callback);
			// start() clears the flag, so restore it
			timer.repeating = true;
		}
		super.handleMessage(msg);
	}
}
