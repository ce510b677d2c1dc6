/*
 * Loads one page of posters for ProgramListActivity after a request returns. The loading indicator
 * is hidden on every result, but only status 2 reads the program's page info and the items for
 * page currentPage + 1, because currentPage is zero-based. Missing data hides the poster list and
 * shows page 0 of 0. Otherwise the list gets the items and the next page is prefetched.
 */
package com.quadarix.mv;

import android.view.View;

import com.quadarix.app.RequestManager;
import com.quadarix.app.ResultCallback2;
import com.quadarix.data.ItemGroup;
import com.quadarix.data.Pagination;

class ProgramListDataListener implements ResultCallback2 {
	final ProgramListActivity activity;
	
	ProgramListDataListener(ProgramListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int status) {
		activity.setLoadingVisible(false);
		if (status != 2) {
			return;
		}
		Pagination pageInfo = RequestManager.getInstance(activity)
				.getProgramDetail(activity.selectedProgram.code);
		ItemGroup result = RequestManager.getInstance(activity)
				.getProgramItem(activity.selectedProgram.code,
						activity.currentPage + 1);
		if ((result == null) || (pageInfo == null)) {
			activity.posterListView.setVisibility(View.INVISIBLE);
			activity.updatePageText(0, 0);
			return;
		}
		// totalPages 0 means not known yet. It is taken once from the response's pageCount;
		// ProgramListReadyListener resets it.
		if (activity.totalPages == 0) {
			activity.totalPages = pageInfo.pageCount;
			activity.updatePageText(activity.currentPage + 1,
					activity.totalPages);
		}
		// The list gets the zero-based page, while the text shows it one-based: currentPage 2
		// reads as page 3.
		activity.posterListView.onPageDataLoaded(activity.currentPage,
				activity.totalPages, result.items);
		activity.posterListView.setVisibility(View.VISIBLE);
		activity.prefetchNextPage();
	}
}
