/*
 * Handles a poster selection in ShortProgramListActivity. On the MvSubject page it requests the
 * subject program list for the subject view's selected item, with arguments 10 and 1, and the
 * reply goes to featuredLoadCallback. On other pages it fills channelInfo and a Banner from the
 * item, stores the banner in RequestManager and opens mode 8.
 */
package com.quadarix.mv;

import com.quadarix.app.ActivityHelper;
import com.quadarix.app.RequestManager;
import com.quadarix.app.UploadLogger;
import com.quadarix.baseView.ItemSelectListener;
import com.quadarix.data.Banner;
import com.quadarix.data.ProgramItem;

class ShortProgramClickListener implements ItemSelectListener {
	final ShortProgramListActivity activity;

	ShortProgramClickListener(ShortProgramListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected(ProgramItem item) {
		if (activity.currentPage == PageType.MvSubject) {
			if (activity.subjectView != null) {
				activity.nextMv = activity.subjectView.getSelectProgramItem();
				if (activity.nextMv != null)
					RequestManager.getInstance(activity)
							.requestSubjectProgramList(activity.nextMv.sid,
									10, 1, activity.featuredLoadCallback);
			}

		} else if (item != null) {
			Banner banner = new Banner();
			activity.channelInfo.sid = item.sid;
			activity.channelInfo.title = item.contentType;
			activity.channelInfo.source = activity.currentItem.code;
			UploadLogger.getInstance().setDetailId(activity.currentItem.code);
			// For the mv_collect template the source becomes the template code instead of the tag
			// code, and the item's sid is passed to selectItem.
			if (activity.currentItem.templateCode.equals("mv_collect")) {
				activity.channelInfo.source = activity.currentItem.templateCode;
				RequestManager.getInstance(activity).selectItem(item.sid);
			}
			// imageUrl takes the sid, link the icon and extra the source; ShortProgramItemListener
			// and ShortProgramPanelListener use the same mapping.
			banner.type = item.type;
			banner.imageUrl = item.sid;
			banner.link = item.icon;
			banner.title = item.title;
			banner.extra = item.source;
			RequestManager.getInstance(activity).setListItem(banner);
			// Message 4 is posted to the UI handler before the player mode is opened.
			activity.uiHandler.sendEmptyMessage(4);
			ActivityHelper.getInstance().openMode(activity, 8, activity.channelInfo);

		}
	}
}
