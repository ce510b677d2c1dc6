/*
 * Handles the login result at startup. Status 2 resets the failure count and starts the core.
 * Other results clear the user id and add one failure.
 */
package com.quadarix.mv;

import com.quadarix.app.ResultCallback2;
import com.quadarix.app.UploadLogger;
import com.quadarix.app.UserSettings;
import com.quadarix.baseCtrl.ExitDialog;

class StartLoginListener implements ResultCallback2 {
	final StartActivity activity;
	
	StartLoginListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int status) {
		UploadLogger.logInfo(activity.logTag, "recv login");
		if (status == 2) {
			activity.updateCount = 0;
			activity.startCore();
		} else {
			UserSettings.getInstance().setUserId("");
			activity.updateCount = activity.updateCount + 1;
			// The third failure in a row stops the timer and shows a network tip dialog; the first
			// and second restart the timer with 100 and selectListener.
			if (activity.updateCount == 3) {
				activity.startConfig.stop();
				ExitDialog dialog = new ExitDialog(activity.getApplicationContext());
				dialog.showTip("网络异常，请检查网络", 1);
				dialog.setOnSelectListener(activity.keyListener);
				dialog.show();
			} else {
				activity.startConfig.start(100,
						activity.selectListener);
			}
		}
	}
}
