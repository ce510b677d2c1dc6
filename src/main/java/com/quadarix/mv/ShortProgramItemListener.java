/*
 * Listens to the short video view. A clicked item fills channelInfo with its sid, its contentType
 * and the current tag's code, then stores a Banner built from it in RequestManager and opens mode
 * 8. Reaching the top edge marks the page as TagImageListPage and returns focus to the tag list.
 */
package com.quadarix.mv;

import com.quadarix.app.ActivityHelper;
import com.quadarix.app.RequestManager;
import com.quadarix.app.UploadLogger;
import com.quadarix.baseView.mv.ShortVideoListener;
import com.quadarix.data.Banner;
import com.quadarix.data.ProgramItem;

class ShortProgramItemListener implements ShortVideoListener {
	final ShortProgramListActivity activity;
	
	ShortProgramItemListener(ShortProgramListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(ProgramItem item) {
		Banner banner = new Banner();
		activity.channelInfo.sid = item.sid;
		activity.channelInfo.title = item.contentType;
		activity.channelInfo.source = activity.currentItem.code;
		UploadLogger.getInstance().setDetailId(activity.currentItem.code);
		// Same Banner mapping as ShortProgramClickListener: imageUrl gets the sid, link the icon,
		// extra the source.
		banner.type = item.type;
		banner.imageUrl = item.sid;
		banner.link = item.icon;
		banner.title = item.title;
		banner.extra = item.source;
		RequestManager.getInstance(activity).setListItem(banner);
		ActivityHelper.getInstance().openMode(activity, 8, activity.channelInfo);
	}

	@Override
	public void onTopEdge() {
		activity.currentPage = PageType.TagImageListPage;
		activity.shortVideoView.setFocus(false);
	    activity.tagListView.setFocus(true);
	    activity.setArrowMode(true);
	}
}
