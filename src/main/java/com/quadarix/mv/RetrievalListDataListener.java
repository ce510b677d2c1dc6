/*
 * Fills RetrievalListActivity once a request returns status 2. The tag list gets the site's rank
 * items, the sort list gets its filters, and then the page after pageIndex is loaded.
 */
package com.quadarix.mv;

import android.view.View;
import android.widget.RelativeLayout;

import com.quadarix.app.RequestManager;
import com.quadarix.app.ResultCallback2;
import com.quadarix.app.ScreenScaler;
import com.quadarix.data.ChannelInfo;

class RetrievalListDataListener implements ResultCallback2 {
	final RetrievalListActivity activity;
	
	RetrievalListDataListener(RetrievalListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int status) {
		if (status == 2) {
			activity.focusArea = 0;
			ChannelInfo info = RequestManager.getInstance(activity)
					.getSiteDetail(activity.category);
			activity.tagList.setDatas(info.rankItems);
			int count = info.rankItems.size();
			// With fewer than three tags the list is shifted right by a scaled margin: 114 for one
			// tag, and 64 for two or for none.
			if (count < 3) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.tagList
						.getLayoutParams();
				if (count == 1) {
					ScreenScaler.getInstance(activity.getApplicationContext());
					params.leftMargin = ScreenScaler.scaleByRatio(114);
				} else {
					ScreenScaler.getInstance(activity.getApplicationContext());
					params.leftMargin = ScreenScaler.scaleByRatio(64);
				}
				activity.tagList.setLayoutParams(params);
			}
			// The sort list is sized for the filter count before scaling and data binding. The
			// focused entry then gets state 2 and the selected one state 1; if both indexes are
			// equal, the later call leaves state 1.
			if (info.filters.size() > 0) {
				activity.sortList.setParams(info.filters.size());
				ScreenScaler.getInstance(activity.getApplicationContext()).scaleView(activity.sortList);
				
				activity.sortList.setDatas(info.filters);
				activity.sortList.setVisibility(View.VISIBLE);
				activity.moveSortFocus(activity.focusIndex);
				activity.sortList.setItemState(activity.focusIndex, 2);
				activity.sortList.setItemState(activity.selectedIndex, 1);
				activity.sortFocus.setVisibility(View.VISIBLE);
			}
			// pageIndex is zero-based, so with pageIndex 0 page 1 is loaded; the true flag is
			// passed on unchanged.
			activity.loadPage(activity.pageIndex + 1, true);
		}

	}
}
