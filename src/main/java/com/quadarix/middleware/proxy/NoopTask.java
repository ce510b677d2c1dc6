/*
 * Runnable with an empty run body; CacheInputStream gives it to timerThread.
 */
package com.quadarix.middleware.proxy;

class NoopTask implements  Runnable{
	final CacheInputStream input;
	NoopTask(CacheInputStream _input){
		this.input = _input;
	}
	@Override
	public void run() {
		
	}

}
