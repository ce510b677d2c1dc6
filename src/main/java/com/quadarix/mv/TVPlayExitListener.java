/*
 * Releases the player and finishes TVPlayActivity for whichever position the error dialog reports.
 */
package com.quadarix.mv;

import com.quadarix.baseCtrl.PositionSelectListener;

class TVPlayExitListener implements PositionSelectListener{
	final TVPlayActivity activity;
	
	TVPlayExitListener(TVPlayActivity activity){
		this.activity = activity;
	}
	@Override
	public void onPositionSelected(int position) {
		activity.releaseAndExit();
	}

}
