/*
 * Listens to the collection panel of ShortProgramListActivity. Gaining focus moves it on to the
 * tag list, while losing it in edit mode selects the delete button. Clicking an item releases the
 * player, builds channelInfo and a Banner and opens mode 8. The top edge triggers a login info
 * request answered by collectRequestCallback.
 */
package com.quadarix.mv;

import com.quadarix.app.ActivityHelper;
import com.quadarix.app.RequestManager;
import com.quadarix.app.UploadLogger;
import com.quadarix.baseView.mv.CollectCustomListener;
import com.quadarix.data.Banner;
import com.quadarix.data.ProgramItem;

class ShortProgramPanelListener implements CollectCustomListener {
	final ShortProgramListActivity activity;
	
	ShortProgramPanelListener(ShortProgramListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(boolean gainFocus) {
		if (gainFocus) {
			activity.currentPage = PageType.TagImageListPage;
		    activity.collectView.setFocus(false);
		    activity.tagListView.setFocus(true);
		    activity.setArrowMode(true);
		} else {
			// Outside edit mode, losing focus changes nothing here.
			if (activity.editMode) {
			    activity.collectView.setFocus(false);
			    activity.delButton.setSelected(true);
			}
		}
	}

	@Override
	public void onItemClick(ProgramItem item) {
		if (item != null) {
			if (activity.mvPlayerView != null) {
				// The player is released before the new mode opens, and backgroundRequested is
				// cleared with it; with no player view both are skipped.
				activity.mvPlayerView.release();
				activity.backgroundRequested = false;
			}
			Banner banner = new Banner();
			activity.channelInfo.sid = item.sid;
			activity.channelInfo.title = item.contentType;
			// Unlike the other item listeners, the source here is the template code, not the tag
			// code.
			activity.channelInfo.source = activity.currentItem.templateCode;
			UploadLogger.getInstance().setDetailId(activity.currentItem.code);
			banner.type = item.type;
			banner.imageUrl = item.sid;
			banner.link = item.icon;
			banner.title = item.title;
			banner.extra = item.source;
			RequestManager.getInstance(activity).setListItem(banner);
			ActivityHelper.getInstance().openMode(activity, 8, activity.channelInfo);
		}
	}

	@Override
	public void onTopEdge() {
		RequestManager.getInstance(activity).requestLoginInfo(
				activity.collectRequestCallback);
	}
}
