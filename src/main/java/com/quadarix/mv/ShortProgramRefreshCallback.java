/*
 * Refreshes the collect list from index 0 whenever the request returns, whatever its result.
 */
package com.quadarix.mv;

import com.quadarix.app.ResultCallback2;

class ShortProgramRefreshCallback implements ResultCallback2 {
	final ShortProgramListActivity activity;

	ShortProgramRefreshCallback(ShortProgramListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int result) {
		activity.refreshCollectList(0);
	}
}
