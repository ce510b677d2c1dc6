/*
 * A DataSetObserver that makes the owning SingleLineView refresh its items whenever the observed
 * data reports a change.
 */
package com.quadarix.baseCtrl;

import android.database.DataSetObserver;

class SingleLineViewObserver extends DataSetObserver {
    final SingleLineView owner;
    SingleLineViewObserver(SingleLineView view){
    	owner = view;
    }
    @Override
    public void onChanged() {
        owner.refreshItems();
    }
}
