package com.quadarix.mv;

import android.view.View;

import com.quadarix.app.RequestManager;
import com.quadarix.app.ResultCallback2;
import com.quadarix.app.UploadLogger;
import com.quadarix.data.Pagination;
import com.quadarix.data.ProgramItem;
import com.quadarix.data.VideoTag;

/**
 * Loads the selected station's page and plays from it, only for result 2 while the tag is
 * mv_station.
 */
class MvListProgramCallback implements ResultCallback2 {
	final ShortProgramListActivity activity;

	MvListProgramCallback(ShortProgramListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int result) {
		if ((result == 2)
				&& (activity.currentTag.code.equals("mv_station"))) {
			try {
				// keyBlocked is set on exit, so late results are ignored.
				if (!activity.keyBlocked) {
					Pagination info = RequestManager.getInstance(activity)
							.getMVProgramDetail(
									((VideoTag) activity.stationTags
											.get(activity.stationIndex)).url);
					UploadLogger.logInfo("mvListProgramCallback", "info.currentpage" + info.total);
					// The 999900 placeholder is replaced by info.total before the page is fetched.
					if (activity.stationPage >= 999900) {
						activity.stationPage = info.total;
					}
					activity.stationGroup = RequestManager
							.getInstance(activity)
							.getMVProgramItem(
									((VideoTag) activity.stationTags
											.get(activity.stationIndex)).url,
									activity.stationPage);
					// A null group leaves current playback untouched.
					if ((activity.currentTag.code.equals("mv_station"))
							&& (activity.stationGroup != null)) {
						activity.stationPageCount = info.pageSize;
						// Out-of-range indexes or null lookups throw and fall to the catch below.
						activity.playIndex = activity.toPageIndex(activity.stationGroup.items.size());
						activity.firstLoad = false;
						activity.playState.sid = ((ProgramItem) activity.stationGroup.items
								.get(activity.playIndex)).sid;
						activity.playState.title = ((ProgramItem) activity.stationGroup.items
								.get(activity.playIndex)).title;
						activity.playState.source = activity.currentTag.url;
						if (activity.mvPlayerView.getVisibility() == View.VISIBLE)
							activity.mvPlayerView.play((ProgramItem) activity.stationGroup.items.get(activity.playIndex),activity.playState);
					}
				}
			} catch (Exception e) {
				// Any failure retries through message 2 after 3 s, replacing a pending retry.
				e.printStackTrace();
				activity.uiHandler.removeMessages(2);
				activity.uiHandler.sendEmptyMessageDelayed(2, 3000L);
			}
		}
	}
}
