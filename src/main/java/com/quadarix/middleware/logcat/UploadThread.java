/*
 * Runs the dumper's helper uploadLog on a separate thread.
 */
package com.quadarix.middleware.logcat;

class UploadThread extends Thread {
	final LogcatDumper dumper;
	UploadThread(LogcatDumper dumper){
		this.dumper = dumper;
	}
	
	@Override
	public void run() {
		this.dumper.helper.uploadLog();
	}
}
