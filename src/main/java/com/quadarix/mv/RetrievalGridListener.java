/*
 * Turns poster-grid actions into RetrievalListActivity state: action 0 returns focus to the tag
 * list, action 5 switches page, and other codes are ignored.
 */
package com.quadarix.mv;

import com.quadarix.baseView.ItemActionListener;

class RetrievalGridListener implements ItemActionListener {
    final RetrievalListActivity activity;

    RetrievalGridListener(RetrievalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int action, int index) {
        switch (action) {
        case 0:
            // Focus enters the tag list at its last entry.
            activity.focusArea = 1;
            activity.posterList.setFocus(false);
            activity.tagList.setFocusIndex(activity.tagList.getListCount() - 1);
            activity.tagList.setFocus(true);
            break;
        case 5:
            // index is zero-based: the counter shows index + 1 and loadPage also gets index + 1,
            // so index 2 loads and shows page 3.
            activity.updatePageCount(index + 1, activity.pageCount);
            activity.pageIndex = index;
            activity.updatePosterList(activity.pageIndex);
            activity.loadPage(activity.pageIndex + 1, false);
            break;
        default:
            break;
        }
    }

}
