/*
 * Handles the end of a retrieval page request: on result 2 it reads the cached page pageIndex + 1
 * from RequestManager and either fills the poster list or switches to the empty state. pageIndex
 * and pageCount live on the activity and are also changed by RetrievalGridListener.
 */
package com.quadarix.mv;

import android.view.View;

import com.quadarix.data.ItemGroup;
import com.quadarix.data.Pagination;
import com.quadarix.app.RequestManager;
import com.quadarix.app.ResultCallback2;

class RetrievalLoadListener implements ResultCallback2 {
    final RetrievalListActivity activity;

    RetrievalLoadListener(RetrievalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result) {
        // Loading is hidden for every result; results other than 2 leave the rest of the screen
        // unchanged.
        activity.setLoadingVisible(false);

        if (result == 2) {
            Pagination row = RequestManager.getInstance(activity).getProgramSubject();
            ItemGroup group = RequestManager.getInstance(activity).getCachedMVProgram(activity.pageIndex + 1);
            if (group != null) {
                if (activity.noMessage.getVisibility() == View.VISIBLE) {
                    activity.noMessage.setVisibility(View.INVISIBLE);
                }

                activity.setTitlesVisible(true);
                // pageCount 0 marks the first page of a new query, so the list is reset and the
                // total is taken from the pagination once.
                if (activity.pageCount == 0) {
                    activity.posterList.reset();
                    activity.pageCount = row.pageCount;
                    activity.updatePageCount(activity.pageIndex + 1, activity.pageCount);
                }

                activity.posterList.onPageDataLoaded(activity.pageIndex, activity.pageCount, group.items);
                activity.posterList.setVisibility(View.VISIBLE);

                activity.preloadNextPage();
            } else {
                // No cached group: both counters go back to 0 and the no-result message replaces
                // the posters.
                activity.pageIndex = 0;
                activity.pageCount = 0;
                activity.posterList.setVisibility(View.INVISIBLE);
                activity.updatePageCount(0, 0);
                activity.setTitlesVisible(false);
                activity.noMessage.setVisibility(View.VISIBLE);
            }
        }
    }

}
