/*
 * A DataSetObserver that makes the owning TagLineView refresh its items whenever the observed data
 * reports a change.
 */
package com.quadarix.baseCtrl;

import android.database.DataSetObserver;

class TagLineViewObserver extends DataSetObserver {
    final TagLineView owner;
    TagLineViewObserver(TagLineView view){
    	owner = view;
    }
    @Override
    public void onChanged() {
    	owner.refreshItems();
    }
}
