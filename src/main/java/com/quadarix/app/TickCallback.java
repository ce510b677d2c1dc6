/*
 * When the time-sync request reports status 2, this fetches the sync info and applies it to the
 * app clock on a new thread.
 */
package com.quadarix.app;

class TickCallback implements ResultCallback2 {
	final TimeTicker owner;

	TickCallback(TimeTicker owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void onResult(int status) {
		if (2 == status) {
			Thread t = new Thread(new UrlLoader(RequestManager.getInstance(this.owner.context).getTimeSyncInfo()));
			t.start();
		}
	}
}
