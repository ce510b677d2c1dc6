/*
 * Completes a page request for the singer view: on result 2 it reads pagination and page pageIndex
 * + 1 from RequestManager, fills singerView and prefetches the next page; a missing page hides the
 * view and zeros counter and arrows. Other results are ignored.
 */
package com.quadarix.mv;

import android.view.View;

import com.quadarix.data.ItemGroup;
import com.quadarix.data.Pagination;
import com.quadarix.app.RequestManager;
import com.quadarix.app.ResultCallback2;

class ShortProgramListLoadListener implements ResultCallback2 {
    final ShortProgramListActivity activity;

    ShortProgramListLoadListener(ShortProgramListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int requestState) {
        if (requestState == 2) {
            Pagination pg = RequestManager.getInstance(activity).getProgramDetail(activity.currentItem.code);
            ItemGroup group = RequestManager.getInstance(activity).getProgramItem(activity.currentItem.code,
                    activity.pageIndex + 1);
            if (group != null) {
                // pageCount 0 marks the first load, so the total comes from the pagination once
                // and later pages keep it.
                if (activity.pageCount == 0) {
                    activity.pageCount = pg.pageCount;
                    activity.showPageNum(activity.pageIndex + 1, activity.pageCount);
                }
                activity.singerView.setData(activity.pageIndex, activity.pageCount, group.items);
                activity.singerView.setVisibility(View.VISIBLE);
                activity.prefetchNextPage();
            } else {
                activity.singerView.setVisibility(View.INVISIBLE);
                activity.updateArrowVisibility(0, 0);
                activity.showPageNum(0, 0);
            }
        }
    }
}
