/*
 * Opens the screen for a search hit, with msg.what as the openMode mode and msg.obj as the
 * VideoState.
 */
package com.quadarix.mv;

import android.os.Handler;
import android.os.Message;

import com.quadarix.data.VideoState;
import com.quadarix.app.ActivityHelper;
import com.quadarix.app.UploadLogger;

class SearchMessageHandler extends Handler {
    final SearchPageActivity activity;

    SearchMessageHandler(SearchPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String extra = activity.keyword;
        // Mode 4 reports a detail event with the keyword plus "-" and doubanId when present; mode
        // 8 resets the similar mode and records the keyword.
        if (msg.what == 4) {
            VideoState data = (VideoState) msg.obj;
            if (data.doubanId.length() > 0) {
                extra += ("-" + data.doubanId);
            }
            UploadLogger.getInstance().reportDetail(4, extra, data.title, data.sid);

        } else if (msg.what == 8) {
            UploadLogger.getInstance().setSimilarMode(0);
            UploadLogger.getInstance().setDetailId(activity.keyword);
        }
        ((VideoState) msg.obj).doubanId = activity.keyword;
        ActivityHelper.getInstance().openMode(activity, msg.what, (VideoState) msg.obj);
    }

}
