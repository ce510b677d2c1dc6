/*
 * Estimates download speed from the device-wide received byte counter. SampleTask samples once a
 * second, each sample records the kilobytes received since the previous one, and getSpeedText
 * formats the latest value.
 */
package com.quadarix.middleware.player2;

import android.net.TrafficStats;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Timer;

public class TrafficMonitor {
	long lastRxBytes = 0;
	
	ArrayList<Long> speedSamples = new ArrayList<Long>();
	
	long speedKbps = 0;
		
	Timer timer = new Timer();
	
	final synchronized void sampleTraffic() {
		long currentBytes = TrafficStats.getTotalRxBytes();
		
		// The first sample only sets the baseline. For example, 2,048,000 bytes in one second give
		// 2000, shown as "2,000KB/s" in an English locale.
		if (lastRxBytes != 0) {
			speedKbps = (currentBytes - lastRxBytes) / 1024;
			
			speedSamples.add(speedKbps);
		}				
		
		lastRxBytes = currentBytes;
	}
	
	public void start() {
		speedKbps = 0;
		lastRxBytes = 0;
		
		timer.schedule(new SampleTask(this), 1000, 1000);
	}
	
	/**
	 * A cancelled Timer rejects new tasks, so start cannot follow stop on the same instance.
	 */
	public void stop() {
		timer.cancel();
	}
	
	public synchronized void clearSamples() {
		speedSamples.clear();
	}
		
	public String getSpeedText() {
		return "" + NumberFormat.getInstance().format(speedKbps) + "KB/s";
	}
}
