/*
 * On a timer tick, moves focus back to the tag list and starts loading the focused tag's programs.
 * Tags of type 6 or 2 are skipped. For other tags the selected program is stored and paging is
 * zeroed, so ProgramListDataListener takes a fresh page count; then the poster list is cleared and
 * page 0 is both requested and loaded.
 */
package com.quadarix.mv;

import com.quadarix.app.RequestManager;
import com.quadarix.data.TimerCallback;
import com.quadarix.data.VideoTag;

class ProgramListReadyListener implements TimerCallback {
	final ProgramListActivity activity;
	
	ProgramListReadyListener(ProgramListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTick() {
		activity.tagListView.setFocus(true);
		activity.resetHighlight();
		int selectIndex = activity.tagListView.getView().getFocusIndex();
		VideoTag targetSite = RequestManager.getInstance(activity)
				.getSiteInfo(activity.category).items
				.get(selectIndex);
		if ((targetSite.type == 6) || (targetSite.type == 2))
			return;
		activity.selectedProgram = targetSite;
		activity.currentPage = 0;
		activity.totalPages = 0;
		activity.posterListView.reset();
		activity.setLoadingVisible(true);
		activity.requestPage(0);
		activity.loadPosterPage(0);
	}
}
