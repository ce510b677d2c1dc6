/*
 * Forwards completion of the search request to SearchPageActivity.showSearchResult, reaching the
 * activity through the listener that created this callback.
 */
package com.quadarix.mv;

import com.quadarix.app.ResultCallback2;

class SearchResultCallback implements ResultCallback2 {
    final SearchInputListener outer;

    SearchResultCallback(SearchInputListener outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(int result) {
        // Only result 2 triggers showSearchResult. Other results are ignored.
        if (result == 2) {
            outer.activity.showSearchResult();
        }
    }
}
