/*
 * Reposts itself every ten minutes and requests a time sync each time it runs.
 */
package com.quadarix.app;

class TickRunnable implements Runnable {
	final TimeTicker owner;

	TickRunnable(TimeTicker owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void run()
    {
	    this.owner.handler.postDelayed(this.owner.tickRunnable, 600000L);
	    this.owner.scheduleSync();
    }
}
