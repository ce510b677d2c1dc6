/*
 * Reloads the tag data of ProgramListActivity once a request reports status 2; other results are
 * ignored.
 */
package com.quadarix.mv;

import com.quadarix.app.ResultCallback2;

class ProgramListRefreshListener implements ResultCallback2 {
	final ProgramListActivity activity;
	
	ProgramListRefreshListener(ProgramListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResult(int status) {
		if (status == 2)
			activity.loadTagData();
	}
}
