/*
 * Turns poster-grid actions into ShortProgramListActivity state: 0 and 2 move poster focus, 1 and
 * 3 return focus to the tag list with arrow mode on, and 5 switches page.
 */
package com.quadarix.mv;

import com.quadarix.baseView.mv.MvGridListener;

class ShortProgramGridListener implements MvGridListener {
    final ShortProgramListActivity activity;

    ShortProgramGridListener(ShortProgramListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGridAction(int actionCode, int pageIndex) {
        switch (actionCode) {
        case 0:
        case 2:
            // A negative pageIndex is ignored for focus moves.
            if (pageIndex >= 0) {
                activity.pageIndex = pageIndex;
                activity.updatePosterFocus(activity.pageIndex);
            }
            break;
        case 1:
            activity.currentPage = PageType.TagImageListPage;
            activity.singerView.setFocus(false);
            activity.tagListView.setFocus(true);
            activity.setArrowMode(true);
            break;
        case 3:
            activity.currentPage = PageType.TagImageListPage;
            activity.singerView.setFocus(false);
            activity.tagListView.setFocus(true);
            activity.setArrowMode(true);
            break;
        case 5:
            // pageIndex is zero-based: counter and arrows get pageIndex + 1, so index 0 shows page
            // 1 of pageCount, while loadPageData and updatePosterFocus get the zero-based index.
            activity.pageIndex = pageIndex;
            activity.showPageNum(activity.pageIndex + 1, activity.pageCount);
            activity.updateArrowVisibility(activity.pageIndex + 1, activity.pageCount);
            activity.loadPageData(activity.pageIndex);
            activity.updatePosterFocus(activity.pageIndex);
            break;
        default:
            break;
        }
    }

}
