/*
 * Closes ShortProgramListActivity when position 0 is picked and ignores other positions. It
 * unregisters the network receiver and tears down the content and player views. It then sets
 * keyBlocked so MvListProgramCallback stops updating, clears type-1 caches and finishes the
 * activity.
 */
package com.quadarix.mv;

import com.quadarix.app.ActivityHelper;
import com.quadarix.app.RequestManager;
import com.quadarix.app.UploadLogger;
import com.quadarix.baseCtrl.PositionSelectListener;

class ShortProgramFinishListener implements PositionSelectListener {
	final ShortProgramListActivity activity;
	
	ShortProgramFinishListener(ShortProgramListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositionSelected(int position) {
		if(position == 0) {
			UploadLogger.logInfo("ShortProgramActivity","buttonSelected--->activityFinish");
			activity.unregisterReceiver(activity.networkReceiver);
			if(activity.mvPlayerView != null) {
				activity.contentView.removeAllViews();
				activity.shortVideoView = null;
				activity.mvPlayerView.release();
			}
			activity.keyBlocked = true;
			RequestManager.getInstance(activity).clearCachesByType(1);
			ActivityHelper.getInstance().finishActivity(activity);	
		} 
	}
}
