/*
 * On completion, calls handleRequestDone with 7 and status 2.
 */
package com.quadarix.mv;

import com.quadarix.app.Updatable;

class StartRetryListener implements Updatable {
	final StartActivity activity;
	
	StartRetryListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete() {
		activity.handleRequestDone(7, 2);
	}
}
