/*
 * Starts the shared LogcatHelper on its own thread.
 */
package com.quadarix.middleware.logcat;

class LogcatStarter extends Thread {
	@Override
	public void run() {
		LogcatHelper.getInstance().start();
	}
}
