package com.quadarix.mv;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.quadarix.app.RequestManager;

/**
 * Message codes 1 to 7 drive playback and list loading. Any other code is ignored.
 */
class ShortProgramHandler extends Handler {
    final ShortProgramListActivity activity;

    ShortProgramHandler(ShortProgramListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // Codes 1 and 3 act only on "mv_station" items. Code 1 also needs a non-empty playList
            // and playerReady.
            if (activity.currentItem.type.equals("mv_station")) {
                if (activity.mvPlayerView != null && null != activity.playList) {
                    if (activity.playList.items.size() > 0 && activity.playerReady) {
                        if (activity.mvPlayerView.getVisibility() == View.VISIBLE) {
                            activity.mvPlayerView.setPlayData(activity.playList.items.get(activity.position),
                                    activity.playData);
                        }
                        Log.i("PlayNext", "Activtity.setPlayerData");
                    }
                }
            }
            break;
        case 2:
            if (activity.programs.size() > 0 && activity.mvPlayerView != null) {
                if (activity.pageType == PageType.MvPage) {
                    activity.mvPlayerView.setFocus(true);
                }
                // When sequence exceeds 1, requestId is derived from it. Otherwise it is 999900
                // plus computeSequence(99), e.g. a result of 5 gives 999905.
                if (activity.sequence - 1 > 0) {
                    activity.requestId = activity.computeSequence(activity.sequence);
                } else {
                    int temp = activity.computeSequence(99);
                    activity.requestId = 999900 + temp;
                }
                RequestManager.getInstance(activity).requestMVProgramList(activity.categoryId,
                        activity.programs.get(activity.programIndex).code,
                        activity.programs.get(activity.programIndex).type, 10,
                        activity.requestId, activity.programCallback);
            }
            break;
        case 3:
            if (activity.currentItem.type.equals("mv_station")) {
                // Exceptions from indexing playList by position or from refreshing are caught and
                // printed, so the message is dropped.
                try {
                    // While paused, only a visible player gets new play data. Otherwise the player
                    // is refreshed.
                    if (activity.paused) {
                        if (activity.mvPlayerView != null && activity.mvPlayerView.getVisibility() == View.VISIBLE) {
                            activity.mvPlayerView.setPlayData(activity.playList.items.get(activity.position),
                                    activity.playData);
                        }
                    } else {
                        activity.refreshPlayer();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        case 4:
            if (activity.mvPlayerView != null) {
                activity.mvPlayerView.stop();
                // After stopping, playerReady is cleared, so code 1 pushes no play data until it
                // is set again.
                activity.playerReady = false;
            }
            break;
        case 5:
            // Code 5 disables play only for items that are not "mv_station".
            if (activity.mvPlayerView != null && !activity.currentItem.type.equals("mv_station")) {
                activity.mvPlayerView.setPlayEnabled(false);
                activity.autoPlayed = false;
            }
            break;
        case 6:
            // programIndex is checked against programs before the background image loads.
            if (activity.programIndex < activity.programs.size()) {
                activity.backgroundView.loadImage(activity.programs.get(activity.programIndex).imageUrl,
                        R.drawable.bg_second);
            }
            break;
        case 7:
            // Unlike code 2, this reuses the current requestId without recomputing it.
            RequestManager.getInstance(activity).requestMVProgramList(activity.categoryId,
                    activity.programs.get(activity.programIndex).code,
                    activity.programs.get(activity.programIndex).type, 10,
                    activity.requestId, activity.programCallback);
            break;
        default:
            break;
        }
    }

}
