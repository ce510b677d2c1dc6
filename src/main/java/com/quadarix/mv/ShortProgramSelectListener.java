/*
 * When the tag list reports action 5, switches ShortProgramListActivity to the focused tag. Tags
 * of type 2 or 6 are ignored. Otherwise the tag state, poster wall and subject view are reset and
 * the current item is replaced.
 */
package com.quadarix.mv;

import com.quadarix.app.RequestManager;
import com.quadarix.baseView.TagActionListener;
import com.quadarix.data.AnimOffset;
import com.quadarix.data.VideoTag;

class ShortProgramSelectListener implements TagActionListener {
	final ShortProgramListActivity activity;

	ShortProgramSelectListener(ShortProgramListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemAction(int actionId, boolean enterPressed, AnimOffset position) {
		if (actionId == 5) {
			int focusIndex = activity.tagListView.getView().getFocusIndex();
			VideoTag targetSite = RequestManager.getInstance(activity)
					.getSiteInfo(activity.categoryId).items
					.get(focusIndex);
			if ((targetSite.type == 2) || (targetSite.type == 6)) return;
			focusIndex = focusIndex + 1;
			if (focusIndex != activity.tagListView.getView().getCount()
					|| activity.currentItem.code != targetSite.code) {
				activity.tagListView.resetState();
				activity.currentItem = targetSite;
				activity.posterWallView.reset();
				if (activity.subjectView != null)
					activity.subjectView.reset();
				// The page is reset unless a player is already prepared on an mv_station tag, so a
				// playing station keeps its page.
				if (!activity.playerPrepared || !activity.currentItem.templateCode.equalsIgnoreCase("mv_station"))
					activity.resetPage();
			}
		}
	}
}
