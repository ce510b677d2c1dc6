/*
 * Single entry point for middleware callbacks. Three relay objects write into the shared
 * PlaybackState data and call notifyUpdate, which hands it to the most recently registered
 * activity. register skips duplicates, and ResultRelay clears pendingCallback after one use.
 */
package com.quadarix.app;

import com.quadarix.baseView.BaseActivity;
import com.quadarix.data.PlaybackState;
import com.quadarix.data.StreamSource;
import com.quadarix.middleware.MidGlobalCallback;
import com.quadarix.middleware.UpdateEventSource;
import com.quadarix.middleware.player2.CallbackHolder;
import com.quadarix.middleware.player2.StreamInfo;

import java.util.ArrayList;

/**
	所有回调都有入口callbackhelper
 * 处理远程控制相关回调
 *
 */
public class CallBackHelper {
	private static CallBackHelper instance = null;
	String tag = "CallBackHelper";
	private ArrayList activities = new ArrayList();
	PlaybackState data = new PlaybackState();
	ResultCallback pendingCallback = null;
	public MidGlobalCallback resultListener = new ResultRelay(this);
	public UpdateEventSource updateListener = new UpdateRelay(this);
	public CallbackHolder remoteListener = new RemoteControlRelay(this);
	
	/**
	 * 远程控制数据转换
	 */
	StreamSource convertInfo(StreamInfo keys) {
		StreamSource info = new StreamSource();
		info.type = keys.getIndex();
		// Index 0 copies cover into path, title into url and url into host; indexes 3 and 4 copy
		// only category into definition; any other index sets just type.
		switch (keys.getIndex()) {
		case 0:
			info.path = keys.getCover();
			info.url = keys.getTitle();
			info.host = keys.getUrl();
			break;
		case 3:
		case 4:
			info.definition = keys.getCategory();
			break;
		}
		return info;
	}

	public static CallBackHelper getInstance() {
		if (instance == null) {
			instance = new CallBackHelper();
		}
		return instance;
	}
	final void notifyUpdate() {
		// With no activity registered, the update is dropped.
		if (activities.size() > 0) {
			((BaseActivity) activities.get(activities.size() - 1))
					.sendRemoteMessage(data);
		}
	}
	public void register(BaseActivity context) {
		if (activities.contains(context) == false) {
			activities.add(context);
		}
	}

	public void unregister(BaseActivity context) {
		if (activities.contains(context)) {
			activities.remove(context);
		}
	}
}
