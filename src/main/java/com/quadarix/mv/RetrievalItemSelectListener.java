/*
 * Opens a detail screen for the item chosen in the retrieval list, logging a detail id built from
 * the activity's paths through UploadLogger before ActivityHelper.openMode.
 */
package com.quadarix.mv;

import com.quadarix.baseView.ItemSelectListener;
import com.quadarix.data.ProgramItem;
import com.quadarix.data.VideoState;
import com.quadarix.app.ActivityHelper;
import com.quadarix.app.UploadLogger;

class RetrievalItemSelectListener implements ItemSelectListener {
    final RetrievalListActivity activity;

    RetrievalItemSelectListener(RetrievalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(ProgramItem item) {
        if (null != item) {
            VideoState data = new VideoState();
            data.sid = item.sid;
            data.title = item.contentType;

            String detailId;
            // With parentPath "a" and filterPath "b" the id is "a-b"; an empty parentPath leaves
            // the filter path alone.
            if (activity.parentPath.length() > 0) {
                detailId = new StringBuilder(activity.parentPath).append("-").append(activity.filterPath).toString();
            } else {
                detailId = activity.filterPath;
            }

            // The mv category clears the image url, only records the detail id and opens mode 8;
            // any other category reports detail event 2 and opens mode 4.
            if (activity.category.equals("mv")) {
                data.imageUrl = null;
                UploadLogger.getInstance().setDetailId(detailId);
                ActivityHelper.getInstance().openMode(activity, 8, data);
            } else {
                UploadLogger.getInstance().reportDetail(2, detailId, data.title, data.sid);
                ActivityHelper.getInstance().openMode(activity, 4, data);
            }
        }
    }
}
