/*
 * Finishes StartActivity through ActivityHelper for whatever position is selected.
 */
package com.quadarix.mv;


import com.quadarix.app.ActivityHelper;
import com.quadarix.baseCtrl.PositionSelectListener;

class StartExitListener implements PositionSelectListener {
	final StartActivity activity;
	
	StartExitListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositionSelected(int position) {
		ActivityHelper.getInstance().finishActivity(activity);
	}
}
