/*
 * Posts a delayed tick on the constructing thread's Looper and calls the TimerCallback from
 * TimerHandler. The tick fires once after start, or again after every delay after startRepeating.
 * stop cancels any pending tick.
 */
package com.quadarix.data;

import android.os.Handler;

public class RepeatTimer {
	TimerCallback callback = null;
	Handler handler = new TimerHandler(this);
	boolean repeating = false;
	boolean running = false;
	int delay = 0;
	private Runnable tickRunnable = new TimerTickRunnable(this); 

	public RepeatTimer() {
	}

	
	public void stop() {
		repeating = false;
		running = false;
		try {
			handler.removeCallbacks(tickRunnable);
			// This also removes a tick message that TimerTickRunnable has already queued but that
			// has not yet been delivered.
			handler.removeCallbacksAndMessages(null);
		}
		catch (Exception e) {
		}
	}
	
	public void start(int ms, TimerCallback callback) {
		stop();
		
		delay = ms;
		running = true;
		this.callback = callback;
		handler.postDelayed(tickRunnable, ms);
	}

	public void startRepeating(int ms, TimerCallback callback) {
		start(ms, callback);
		repeating = true;
	}

	public boolean isRunning() {
		return running;
	}
}
