/*
 * Reacts to poster list actions. Action 5 makes index the current zero-based page, shows it
 * one-based, and requests and loads it. Action 0, when the poster list has lost focus, hands focus
 * back to the tag list and moves the highlight there.
 */
package com.quadarix.mv;

import com.quadarix.baseView.ItemActionListener;

class ProgramListScrollListener implements ItemActionListener {
	final ProgramListActivity activity;
	
	ProgramListScrollListener(ProgramListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(int actionType, int index) 
	{
		switch (actionType) {
		case 5:
			activity.currentPage = index;
			activity.updatePageText(index + 1, activity.totalPages);
			activity.requestPage(index);
			activity.loadPosterPage(index);
			break;
		case 0:
			if (activity.posterListView.getIsLostFocus()) {
				activity.focusState = 0;
			    activity.posterListView.setFocus(false);
			    activity.scrollPending = true;
			    activity.positionHighlight(true, false);
			    activity.setTagFocus(true);
			}
			break;
		default:
			break;
		}
	}
}
