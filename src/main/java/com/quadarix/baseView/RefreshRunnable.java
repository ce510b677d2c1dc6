/*
 * Posted task that turns data-source auto-loading back on and rebuilds the controller's visible
 * posters.
 */
package com.quadarix.baseView;

class RefreshRunnable implements Runnable {
	final PosterScrollController owner;

	RefreshRunnable(PosterScrollController owner) {
		this.owner = owner;
	}

	public void run() {
		owner.dataSource.setAutoLoad(true);
		owner.refreshRange();
	}
}
