/*
 * Completes the program request for activity.currentMv: on result 2 the first item of the group
 * fills channelInfo and a Banner kept in RequestManager, uiHandler message 4 releases the player,
 * and mode 8 opens. A failed request, a null group or an empty group each show the same
 * MessageOverlay message.
 */
package com.quadarix.mv;

import com.quadarix.data.Banner;
import com.quadarix.data.ItemGroup;
import com.quadarix.data.ProgramItem;
import com.quadarix.app.ActivityHelper;
import com.quadarix.app.MessageOverlay;
import com.quadarix.app.RequestManager;
import com.quadarix.app.ResultCallback2;
import com.quadarix.app.UploadLogger;

class ShortProgramPlayLoadListener implements ResultCallback2 {
    final ShortProgramListActivity activity;

    ShortProgramPlayLoadListener(ShortProgramListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int requestState) {
        if (requestState == 2) {
            ItemGroup group = RequestManager.getInstance(activity).getSubjectItem(activity.currentMv.sid, 1);
            if (group != null) {
                if (group.items.size() > 0) {
                    ProgramItem item = group.items.get(0);
                    Banner mvItem = new Banner();
                    // channelInfo.imageUrl gets the template code and area the currentMv sid;
                    // title is filled from contentType.
                    activity.channelInfo.sid = item.sid;
                    activity.channelInfo.title = item.contentType;
                    activity.channelInfo.imageUrl = activity.currentItem.templateCode;
                    activity.channelInfo.area = activity.currentMv.sid;
                    // The logged detail id is the current category code, not the item sid.
                    UploadLogger.getInstance().setDetailId(activity.currentItem.code);
                    mvItem.imageUrl = item.icon;
                    mvItem.link = item.sid;
                    mvItem.title = item.title;
                    mvItem.extra = item.source;
                    mvItem.extraInfo = item.actorText;
                    // The Banner copies icon, sid, title, source and actorText into imageUrl,
                    // link, title, extra and extraInfo.
                    RequestManager.getInstance(activity).setListItem(mvItem);
                    activity.uiHandler.sendEmptyMessage(4);
                    ActivityHelper.getInstance().openMode(activity, 8, activity.channelInfo);
                } else {
                    MessageOverlay.getInstance(activity).show("网络出现异常，请稍后重试！");
                }
            } else {
                MessageOverlay.getInstance(activity).show("网络出现异常，请稍后重试！");
            }
        } else {
            MessageOverlay.getInstance(activity).show("网络出现异常，请稍后重试！");
        }
    }

}
