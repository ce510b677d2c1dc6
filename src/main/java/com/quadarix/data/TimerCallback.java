/*
 * Receives each tick that RepeatTimer delivers through TimerHandler.
 */
package com.quadarix.data;

public interface TimerCallback {
	public void onTick();
}
