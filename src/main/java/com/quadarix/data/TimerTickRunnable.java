/*
 * Fires after the delay and sends an empty message to TimerHandler.
 */
package com.quadarix.data;

class TimerTickRunnable implements Runnable {

	TimerTickRunnable(RepeatTimer timer) {
		this.timer = timer;
	}
	
	final RepeatTimer timer;
	
	@Override
	public void run() {
		timer.handler.sendEmptyMessage(0);
	}
}
