/*
 * Reacts to the MV player in ShortProgramListActivity. hasPendingUpdate is mirrored into
 * UserSettings as pending count 1 or 0. The random button toggles it, and next and station changes
 * clear it. While it is set, onNext replays the current playlist entry instead of loading the next
 * MV. onStationSelected stores the station index and a request offset, then posts message 6 at
 * once and message 7 after 500 ms.
 */
package com.quadarix.mv;

import android.view.View;

import com.quadarix.app.UploadLogger;
import com.quadarix.app.UserSettings;
import com.quadarix.baseView.mv.MvPopListener;
import com.quadarix.data.ProgramItem;

class ShortProgramPlayerListener implements MvPopListener {
	final ShortProgramListActivity activity;
	
	ShortProgramPlayerListener(ShortProgramListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonAction(String action) {
		// Names are matched ignoring case, so "Next" and "NEXT" both load the next MV; unknown
		// names do nothing.
		if (action.equalsIgnoreCase("next")) {
			activity.loadNextMv();
			if (activity.hasPendingUpdate) {
				activity.hasPendingUpdate = false;
				UserSettings.getInstance().setPendingCount(0);
			}
		}else if(action.equalsIgnoreCase("random")){
			
			if(activity.hasPendingUpdate){
				activity.hasPendingUpdate = false;
				UserSettings.getInstance().setPendingCount(0);
			}else{
				activity.hasPendingUpdate = true;
				UserSettings.getInstance().setPendingCount(1);
			}
		}
	}

	@Override
	public void onExit() {
		activity.currentPage = PageType.TagImageListPage;
		activity.mvPlayerView.setFocus(false);
		activity.tagListView.setFocus(true);
		activity.setArrowMode(true);
	}

	@Override
	public void onNext() {
		if (activity.currentItem.templateCode.equals("mv_station")) {
			try {
				if (activity.hasPendingUpdate) {
					// The replay needs a visible player. A failure, such as an out-of-range
					// playIndex, posts message 3 once after removing any queued copy.
					if ((activity.mvPlayerView != null)
							&& (activity.mvPlayerView.getVisibility() == View.VISIBLE))
						activity.mvPlayerView.setMvData(activity.mvPlaylist.items.get(activity.playIndex),
								activity.channelInfo);
				} else {
					activity.loadNextMv();
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.uiHandler.removeMessages(3);
				activity.uiHandler.sendEmptyMessage(3);
			}
		}
	}

	@Override
	public void onPrepared() {
		UploadLogger.logInfo("mvtrace", "onPrepared");
		// playerPrepared is read by onStationSelected and ShortProgramSelectListener; message 5 is
		// posted on every prepare.
		activity.playerPrepared = true;
		if (activity.loadingMore) {
			activity.loadingMore = false;
		}
		activity.uiHandler.sendEmptyMessage(5);
	}

	@Override
	public void onStationSelected(int index) { 
		// A prepared player leaves scale mode first; if it is prepared but its view is null, the
		// station change is dropped.
		if (activity.playerPrepared) {
			if (activity.mvPlayerView == null)
				return;
			activity.mvPlayerView.setScaleMode(false);
			activity.playerPrepared = false;
		}
		activity.randomIndex = index;
		activity.randomRange = 1;
		// pages from 999900 up stand for "not known yet" and are replaced once the station list has loaded
		if (activity.randomRange - 1 > 0) {
			activity.requestOffset = activity.randomInt(activity.randomRange);
		}else {
			activity.requestOffset = 999900 + activity.randomInt(99);
		}
		
		activity.uiHandler.removeMessages(6);
		activity.uiHandler.sendEmptyMessage(6);
		activity.uiHandler.removeMessages(7);
		activity.uiHandler.sendEmptyMessageDelayed(7, 500L);
		if(activity.hasPendingUpdate){
			activity.hasPendingUpdate = false;
			UserSettings.getInstance().setPendingCount(0);
		}
		
	}

}
