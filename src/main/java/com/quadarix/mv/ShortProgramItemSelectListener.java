/*
 * On a non-null selection, stores the item as activity.currentMv and requests the singer program
 * list for its sid with the arguments 10 and 1, reporting to activity.playLoadCallback.
 */
package com.quadarix.mv;

import com.quadarix.baseView.mv.MvItemListener;
import com.quadarix.data.ProgramItem;
import com.quadarix.app.RequestManager;

class ShortProgramItemSelectListener implements MvItemListener {
    final ShortProgramListActivity activity;

    ShortProgramItemSelectListener(ShortProgramListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(ProgramItem item) {
        if (null != item) {
            activity.currentMv = item;
            RequestManager.getInstance(activity).requestSingerProgramList(activity.currentMv.sid,
                    10, 1, activity.playLoadCallback);
        }
    }
}
