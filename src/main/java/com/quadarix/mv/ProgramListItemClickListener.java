/*
 * Opens playback for a chosen program: it copies the item's sid and contentType into a new
 * VideoState and asks ActivityHelper to open it in mode 15 when linkType is 4, or in mode 4
 * otherwise.
 */
package com.quadarix.mv;

import com.quadarix.app.ActivityHelper;
import com.quadarix.baseView.ItemSelectListener;
import com.quadarix.data.ProgramItem;
import com.quadarix.data.VideoState;

class ProgramListItemClickListener implements ItemSelectListener {
	final ProgramListActivity activity;
	
	ProgramListItemClickListener(ProgramListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected(ProgramItem item) {
		VideoState videoState = new VideoState();
		videoState.sid = item.sid;
		videoState.title = item.contentType;
		int playMode = item.linkType == 4 ? 15
				: 4;
		ActivityHelper.getInstance().openMode(activity, playMode, videoState);
	}
}
