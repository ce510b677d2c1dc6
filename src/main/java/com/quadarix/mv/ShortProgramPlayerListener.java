package com.quadarix.mv;

import android.view.View;

import com.quadarix.app.UploadLogger;
import com.quadarix.app.UserSettings;
import com.quadarix.baseView.mv.MvPopListener;
import com.quadarix.data.ProgramItem;

/**
 * Player popup callbacks. What each one does is shown by its body, not by its name.
 */
class ShortProgramPlayerListener implements MvPopListener {
	final ShortProgramListActivity activity;
	
	ShortProgramPlayerListener(ShortProgramListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonAction(String action) {
		// "next" always leaves random mode. "random" toggles it, and pendingCount mirrors it as 1
		// or 0.
		if (action.equalsIgnoreCase("next")) {
			activity.playNext();
			if (activity.randomMode) {
				activity.randomMode = false;
				UserSettings.getInstance().setPendingCount(0);
			}
		}else if(action.equalsIgnoreCase("random")){
			
			if(activity.randomMode){
				activity.randomMode = false;
				UserSettings.getInstance().setPendingCount(0);
			}else{
				activity.randomMode = true;
				UserSettings.getInstance().setPendingCount(1);
			}
		}
	}

	@Override
	public void onExit() {
		activity.pageType = PageType.TagImageListPage;
		activity.mvPlayerView.setFocus(false);
		activity.tagListView.setFocus(true);
		activity.refreshFocus(true);
	}

	@Override
	public void onNext() {
		// Only mv_station advances. In random mode the item at playIndex is played if the view is
		// visible. Any failure posts message 3, replacing a pending one.
		if (activity.currentTag.code.equals("mv_station")) {
			try {
				if (activity.randomMode) {
					if ((activity.mvPlayerView != null)
							&& (activity.mvPlayerView.getVisibility() == View.VISIBLE))
						activity.mvPlayerView.play((ProgramItem) activity.stationGroup.items.get(activity.playIndex),
								activity.playState);
				} else {
					activity.playNext();
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.uiHandler.removeMessages(3);
				activity.uiHandler.sendEmptyMessage(3);
			}
		}
	}

	@Override
	public void onPrevious() {
		// Runs when playback is prepared; message 5 tells uiHandler.
		UploadLogger.logInfo("mvtrace", "onPrepared");
		activity.playerPrepared = true;
		if (activity.firstLoad) {
			activity.firstLoad = false;
		}
		activity.uiHandler.sendEmptyMessage(5);
	}

	@Override
	public void onStationSelected(int index) { 
		// A prepared player is deactivated before switching stations. With no player view the
		// selection is dropped.
		if (activity.playerPrepared) {
			if (activity.mvPlayerView == null)
				return;
			activity.mvPlayerView.setActive(false);
			activity.playerPrepared = false;
		}
		activity.stationIndex = index;
		// With the count reset to 1 the test below is false, so stationPage always takes the
		// 999900 placeholder.
		activity.stationPageCount = 1;
		// pages from 999900 up stand for "not known yet" and are replaced once the station list has loaded
		if (activity.stationPageCount - 1 > 0) {
			activity.stationPage = activity.toPageIndex(activity.stationPageCount);
		}else {
			activity.stationPage = 999900 + activity.toPageIndex(99);
		}
		
		// Pending 6 and 7 are removed first, so rapid selections leave one of each. 7 is delayed
		// 500 ms.
		activity.uiHandler.removeMessages(6);
		activity.uiHandler.sendEmptyMessage(6);
		activity.uiHandler.removeMessages(7);
		activity.uiHandler.sendEmptyMessageDelayed(7, 500L);
		if(activity.randomMode){
			activity.randomMode = false;
			UserSettings.getInstance().setPendingCount(0);
		}
		
	}

}
