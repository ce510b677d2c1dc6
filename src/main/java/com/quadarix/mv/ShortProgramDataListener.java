/*
 * Loads the tag list of ShortProgramListActivity after a request returns status 2; any other
 * result leaves the screen unchanged.
 */
package com.quadarix.mv;

import com.quadarix.app.ResultCallback2;

class ShortProgramDataListener implements ResultCallback2 {
	final ShortProgramListActivity activity;

	ShortProgramDataListener(ShortProgramListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int result) {
		if (result == 2) {
			activity.loadTagList();
		}
	}
}
