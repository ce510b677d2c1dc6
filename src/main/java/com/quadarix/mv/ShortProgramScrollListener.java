/*
 * Handles poster wall and subject view actions. Actions 0 and 2 with a non-negative index set
 * pageIndex and refresh the poster page. Actions 1 and 3 return focus to the tag list from
 * whichever view has lost it. Action 5 turns to a page, showing it one-based against pageCount,
 * loading its data and refreshing the posters.
 */
package com.quadarix.mv;

import com.quadarix.baseView.ItemActionListener;

class ShortProgramScrollListener implements ItemActionListener {
	final ShortProgramListActivity activity;

	ShortProgramScrollListener(ShortProgramListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(int itemIndex, int childIndex) {
		switch (itemIndex) {
		case 0:
		case 2:

			// A negative index, such as -1, leaves the page unchanged.
			if (childIndex >= 0) {
				activity.pageIndex = childIndex;
				activity.updatePosterPage(childIndex);
		    } 
			break;
			
		case 1:
		case 3:
		
			if (activity.posterWallView.getIsLostFocus()) {
				activity.currentPage = PageType.TagImageListPage;
				activity.posterWallView.setFocus(false);
				activity.tagListView.setFocus(true);
				activity.setArrowMode(true);
		    }
			if (activity.subjectView != null && activity.subjectView.getIsLostFocus() ) {
				activity.currentPage = PageType.TagImageListPage;
				activity.subjectView.setFocus(false);
				activity.tagListView.setFocus(true);
				activity.setArrowMode(true);
				   
			}
			break;
			
		case 5:
			
		    activity.pageIndex = childIndex;
			activity.updateArrowVisibility(childIndex + 1,activity.pageCount);
			activity.showPageNum(childIndex + 1,activity.pageCount);
			activity.loadPageData(childIndex);
			activity.updatePosterPage(childIndex);
			
			break;
		default:
			break;
		}
	}
}
