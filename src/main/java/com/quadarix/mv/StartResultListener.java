/*
 * Forwards every request status to handleRequestDone, with 0 as the first argument.
 */
package com.quadarix.mv;

import com.quadarix.app.ResultCallback2;

class StartResultListener implements ResultCallback2 {
	final StartActivity activity;
	
	StartResultListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int status) {
		activity.handleRequestDone(0, status);
	}
}
