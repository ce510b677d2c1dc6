/*
 * Routes messages carrying a PlaybackState to the owning BaseActivity, picking the call by
 * msg.what and then by fields of that state: what 0 reports a state change, what 1 a remote action
 * or remote message, and what 2 shows the tag bar.
 */
package com.quadarix.baseView;

import android.os.Handler;
import android.os.Message;

import com.quadarix.app.UploadLogger;
import com.quadarix.data.PlaybackState;

/**
 * 消息处理类
 * 
 */
class ActivityMessageHandler extends Handler {
	
	final BaseActivity activity;
	
	ActivityMessageHandler(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The cast runs before what is checked, so msg.obj must be a PlaybackState or null for
		// every message.
		PlaybackState playbackState = (PlaybackState) msg.obj;

		if (msg.what == 0) {
			if (playbackState.payloadKind == 0) {
				activity.onStateChanged(playbackState.state);
			}
			
		} else if (msg.what == 1){
			if(playbackState.payloadKind == 2){
				activity.onRemoteAction(true,playbackState.userInfo);
			}else if(playbackState.streamSource.type == 7){
				UploadLogger.logInfo("tag", "recv remote close-----");
				activity.onRemoteAction(false,null);
			}else{
				UploadLogger.logInfo("tag", "recv remote-----");
				activity.onRemoteMessage(playbackState);
			}
		} else if(msg.what == 2){
			activity.showTagBar();
			
		}
			
	}
}
