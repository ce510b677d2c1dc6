/*
 * Timer task that takes one traffic sample on its monitor each time the timer fires.
 */
package com.quadarix.middleware.player2;

import java.util.TimerTask;

class SampleTask extends TimerTask {
	final TrafficMonitor monitor;
	
	SampleTask(TrafficMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void run() {
		monitor.sampleTraffic();
	}
}
