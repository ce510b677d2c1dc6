/*
 * Applies search input to SearchPageActivity: text that is empty once spaces are removed resets
 * the idle layout; otherwise the keyword is stored and a search request is sent.
 */
package com.quadarix.mv;

import android.text.TextUtils;
import android.view.View;

import com.quadarix.app.RequestManager;

class SearchInputListener implements SearchInputCallback {
    final SearchPageActivity activity;

    SearchInputListener(SearchPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clear() {
        activity.keyword = "";
        activity.resultFrame.setVisibility(View.GONE);
        activity.otherSearchingList.setVisibility(View.VISIBLE);
        activity.emptyPage.setVisibility(View.GONE);
    }

    @Override
    public void search(String content) {
        // Every space is removed, not just trimmed, so "a b" searches "ab" and input of only
        // spaces clears the page.
        String word = content.replace(" ", "");
        if (TextUtils.isEmpty(word)) {
            clear();
        } else {
            activity.keyword = word;
            RequestManager.getInstance(activity.getApplicationContext()).requestSearchResult(activity.keyword,
                    new SearchResultCallback(this));
        }
    }

}
