/*
 * Completes a page request for the current category: on result 2 it reads pagination and page
 * pageIndex + 1 from RequestManager and fills shortVideoView for hot_station or the paged poster
 * wall otherwise. Other results do nothing.
 */
package com.quadarix.mv;

import android.view.View;

import com.quadarix.data.ItemGroup;
import com.quadarix.data.Pagination;
import com.quadarix.app.RequestManager;
import com.quadarix.app.ResultCallback2;

class ShortProgramHotLoadListener implements ResultCallback2 {
    final ShortProgramListActivity activity;

    ShortProgramHotLoadListener(ShortProgramListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int requestState) {
        if (requestState == 2) {
            Pagination pg = RequestManager.getInstance(activity).getProgramDetail(activity.currentItem.code);
            ItemGroup group = RequestManager.getInstance(activity).getProgramItem(activity.currentItem.code,
                    activity.pageIndex + 1);
            // hot_station shows the whole group in shortVideoView and hides the wall; no page
            // count is kept.
            if (activity.currentItem.templateCode.equals("hot_station")) {
                if (group != null) {
                    activity.shortVideoView.setDatas(group.items);
                    activity.posterWallView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (group != null) {
                    // pageCount 0 means first load, so the total is taken from the pagination and
                    // the counter shown once.
                    if (activity.pageCount == 0) {
                        activity.pageCount = pg.pageCount;
                        activity.showPageNum(activity.pageIndex + 1, activity.pageCount);
                    }
                    activity.posterWallView.onPageDataLoaded(activity.pageIndex, activity.pageCount, group.items);
                    activity.posterWallView.setVisibility(View.VISIBLE);
                    // Arrows are updated only while the poster page is current.
                    if (activity.currentPage == PageType.ListPosterPage) {
                        activity.updateArrowVisibility(activity.pageIndex + 1, activity.pageCount);
                    }
                    activity.prefetchNextPage();
                } else {
                    // A missing page hides the wall and zeros counter and arrows.
                    activity.posterWallView.setVisibility(View.INVISIBLE);
                    activity.updateArrowVisibility(0, 0);
                    activity.showPageNum(0, 0);
                }
            }
        }
    }

}
