/*
 * Adapter observer that calls rebuild on the given TagImageListView each time the observed data
 * set reports a change.
 */
package com.quadarix.baseView;

import android.database.DataSetObserver;

/**
 * 自定义DataSetObserver<br>
 *
 */

class TagImageDataObserver extends DataSetObserver {

    private final TagImageListView tagImageListView;

    TagImageDataObserver(TagImageListView tagImageListView){
        this.tagImageListView = tagImageListView;
    }

    @Override
    public void onChanged() {
        tagImageListView.rebuild();
    }
}
