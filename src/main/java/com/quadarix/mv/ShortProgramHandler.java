/*
 * Dispatches UI messages for ShortProgramListActivity by msg.what: 1 and 3 feed the playlist entry
 * at playIndex to the player, 2 and 7 request a random playlist, 4 releases the player, 5 detaches
 * its listener and 6 sets the background. All state lives on the activity; cases 1, 3 and 5 depend
 * on the mv_station template.
 */
package com.quadarix.mv;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.quadarix.app.RequestManager;
import com.quadarix.data.ProgramItem;
import com.quadarix.data.VideoTag;

class ShortProgramHandler extends Handler {
    final ShortProgramListActivity activity;

    ShortProgramHandler(ShortProgramListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // Data reaches the player only for mv_station, with player and playlist present, a
            // non-empty playlist, backgroundRequested set and the player visible.
            if (activity.currentItem.templateCode.equals("mv_station")) {
                if (activity.mvPlayerView != null && null != activity.mvPlaylist) {
                    if (activity.mvPlaylist.items.size() > 0 && activity.backgroundRequested) {
                        if (activity.mvPlayerView.getVisibility() == View.VISIBLE) {
                            activity.mvPlayerView.setMvData(activity.mvPlaylist.items.get(activity.playIndex),
                                    activity.channelInfo);
                        }
                        Log.i("PlayNext", "Activtity.setPlayerData");
                    }
                }
            }
            break;
        case 2:
            if (activity.mvList.size() > 0 && activity.mvPlayerView != null) {
                if (activity.currentPage == PageType.MvPage) {
                    activity.mvPlayerView.setFocus(true);
                }
                // With randomRange 5 the offset is randomInt(5); with randomRange 1 or less it
                // becomes 999900 plus randomInt(99).
                if (activity.randomRange - 1 > 0) {
                    activity.requestOffset = activity.randomInt(activity.randomRange);
                } else {
                    int temp = activity.randomInt(99);
                    activity.requestOffset = 999900 + temp;
                }
                // Asks for 10 items of the tag at randomIndex in mvList, at the chosen offset,
                // answered through mvRequestCallback.
                RequestManager.getInstance(activity).requestMVProgramList(activity.categoryId,
                        ((VideoTag) activity.mvList.get(activity.randomIndex)).code,
                        ((VideoTag) activity.mvList.get(activity.randomIndex)).type, 10,
                        activity.requestOffset, activity.mvRequestCallback);
            }
            break;
        case 3:
            if (activity.currentItem.templateCode.equals("mv_station")) {
                try {
                    // With hasPendingUpdate the entry at playIndex is shown again if the player is
                    // visible; otherwise loadNextMv runs. Exceptions are printed, not rethrown.
                    if (activity.hasPendingUpdate) {
                        if (activity.mvPlayerView != null && activity.mvPlayerView.getVisibility() == View.VISIBLE) {
                            activity.mvPlayerView.setMvData(activity.mvPlaylist.items.get(activity.playIndex),
                                    activity.channelInfo);
                        }
                    } else {
                        activity.loadNextMv();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        case 4:
            if (activity.mvPlayerView != null) {
                activity.mvPlayerView.release();
                activity.backgroundRequested = false;
            }
            break;
        case 5:
            // Only templates other than mv_station detach the listener and clear mvStarted.
            if (activity.mvPlayerView != null && !activity.currentItem.templateCode.equals("mv_station")) {
                activity.mvPlayerView.setPlayerListener(false);
                activity.mvStarted = false;
            }
            break;
        case 6:
            // The background changes only when randomIndex lies inside mvList, with bg_second as
            // placeholder.
            if (activity.randomIndex < activity.mvList.size()) {
                activity.backgroundView.setSrcWithPlaceholder(((VideoTag) activity.mvList.get(activity.randomIndex)).bgImage,
                        R.drawable.bg_second);
            }
            break;
        case 7:
            // Repeats the playlist request with the current requestOffset, without picking a new
            // one.
            RequestManager.getInstance(activity).requestMVProgramList(activity.categoryId,
                    ((VideoTag) activity.mvList.get(activity.randomIndex)).code,
                    ((VideoTag) activity.mvList.get(activity.randomIndex)).type, 10,
                    activity.requestOffset, activity.mvRequestCallback);
            break;
        default:
            break;
        }
    }

}
