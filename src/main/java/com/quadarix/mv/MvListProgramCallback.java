/*
 * Handles the result of an MV station request for ShortProgramListActivity. Only result 2 on an
 * mv_station tag goes on: it reads the page info and items for the station at randomIndex, picks a
 * random item and hands it to the player view. It shares requestOffset, mvPlaylist, playIndex,
 * randomRange and channelInfo with the activity, and ShortProgramPlayerListener.onStationSelected
 * sets these up before this runs.
 */
package com.quadarix.mv;

import android.view.View;

import com.quadarix.app.RequestManager;
import com.quadarix.app.ResultCallback2;
import com.quadarix.app.UploadLogger;
import com.quadarix.data.Pagination;
import com.quadarix.data.ProgramItem;
import com.quadarix.data.VideoTag;

class MvListProgramCallback implements ResultCallback2 {
	final ShortProgramListActivity activity;

	MvListProgramCallback(ShortProgramListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int result) {
		if ((result == 2)
				&& (activity.currentItem.templateCode.equals("mv_station"))) {
			try {
				// When keyBlocked is set, as ShortProgramFinishListener does before finishing,
				// nothing is read or played.
				if (!activity.keyBlocked) {
					Pagination info = RequestManager.getInstance(activity)
							.getMVProgramDetail(
									((VideoTag) activity.mvList
											.get(activity.randomIndex)).code);
					UploadLogger.logInfo("mvListProgramCallback", "info.currentpage" + info.currentPage);
					// Offsets from onStationSelected, such as 999942, are swapped for
					// info.currentPage before the item request.
					if (activity.requestOffset >= 999900) {
						activity.requestOffset = info.currentPage;
					}
					activity.mvPlaylist = RequestManager
							.getInstance(activity)
							.getMVProgramItem(
									((VideoTag) activity.mvList
											.get(activity.randomIndex)).code,
									activity.requestOffset);
					if ((activity.currentItem.templateCode.equals("mv_station"))
							&& (activity.mvPlaylist != null)) {
						activity.randomRange = info.pageCount;
						// playIndex is drawn with randomInt over the item count, so each load
						// plays a random entry of the fetched page.
						activity.playIndex = activity.randomInt(activity.mvPlaylist.items.size());
						activity.loadingMore = false;
						activity.channelInfo.sid = activity.mvPlaylist.items
								.get(activity.playIndex).sid;
						activity.channelInfo.title = activity.mvPlaylist.items
								.get(activity.playIndex).contentType;
						activity.channelInfo.source = activity.currentItem.code;
						if (activity.mvPlayerView.getVisibility() == View.VISIBLE)
							activity.mvPlayerView.setMvData(activity.mvPlaylist.items.get(activity.playIndex),activity.channelInfo);
					}
				}
			} catch (Exception e) {
				// A failure, such as a missing list entry, reschedules message 2 after 3000 ms;
				// removing it first keeps only one retry queued.
				e.printStackTrace();
				activity.uiHandler.removeMessages(2);
				activity.uiHandler.sendEmptyMessageDelayed(2, 3000L);
			}
		}
	}
}
