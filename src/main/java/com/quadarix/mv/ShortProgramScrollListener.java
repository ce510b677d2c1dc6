package com.quadarix.mv;

import com.quadarix.baseView.ItemActionListener;

class ShortProgramScrollListener implements ItemActionListener {
	final ShortProgramListActivity activity;

	ShortProgramScrollListener(ShortProgramListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(int itemIndex, int childIndex) {
		// itemIndex is the action kind: 0/2 page selected, 1/3 focus leaving, 5 page scrolled.
		switch (itemIndex) {
		case 0:
		case 2:

			// Negative child indexes are ignored.
			if (childIndex >= 0) {
				activity.currentPage = childIndex;
				activity.updateSelection(childIndex);
		    } 
			break;
			
		case 1:
		case 3:
		
			// Either the poster wall or the subject view losing focus hands it back to the tag
			// list.
			if (activity.posterWallView.getIsLostFocus()) {
				activity.pageType = PageType.TagImageListPage;
				activity.posterWallView.setFocus(false);
				activity.tagListView.setFocus(true);
				activity.refreshFocus(true);
		    }
			if (activity.subjectView != null && activity.subjectView.getIsLostFocus() ) {
				activity.pageType = PageType.TagImageListPage;
				activity.subjectView.setFocus(false);
				activity.tagListView.setFocus(true);
				activity.refreshFocus(true);
				   
			}
			break;
			
		case 5:
			
		    activity.currentPage = childIndex;
			// Display is 1-based: childIndex 0 shows page 1 of pageCount.
			activity.updatePageIndicator(childIndex + 1,activity.pageCount);
			activity.showPageNumber(childIndex + 1,activity.pageCount);
			activity.updateTitle(childIndex);
			activity.updateSelection(childIndex);
			
			break;
		default:
			break;
		}
	}
}
