/*
 * Runnable that runs the given stream's cacheVideoData loop on the thread CacheInputStream
 * creates.
 */
package com.quadarix.middleware.proxy;

class CacheWriterTask implements  Runnable{
	final CacheInputStream input;
	CacheWriterTask(CacheInputStream _input){
		this.input = _input;
	}
	@Override
	public void run() {
		this.input.cacheVideoData();
	}

}
