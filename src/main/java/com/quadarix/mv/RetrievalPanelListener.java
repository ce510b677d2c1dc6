/*
 * Routes tag-panel events: 2 passes focus to the poster list, 4 shows loading and reloads from
 * page 1, and 1 moves focus to the sort area.
 */
package com.quadarix.mv;

import android.view.View;

import com.quadarix.data.AnimOffset;
import com.quadarix.data.ItemResultListener;

class RetrievalPanelListener implements ItemResultListener {
    final RetrievalListActivity activity;

    RetrievalPanelListener(RetrievalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int event, AnimOffset animOffset) {
        switch (event) {
        case 2:
            // Focus moves only when the poster list has valid data and the no-result message is
            // hidden, so it is not passed to an empty grid.
            if (activity.posterList.isDataValid() && activity.noMessage.getVisibility() != View.VISIBLE) {
                activity.focusArea = 2;
                activity.tagList.setFocus(false);
                activity.posterList.setFocus(true);
            }
            break;
        case 4:
            activity.setLoadingVisible(true);
            activity.loadPage(1, true);
            break;
        case 1:
            activity.focusArea = 0;
            activity.tagList.setFocus(false);
            activity.setSortFocusVisible(true);
            break;
        default:
            break;
        }
    }

}
