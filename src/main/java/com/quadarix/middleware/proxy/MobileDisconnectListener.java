/*
 * Callback that forwards only remote commands whose index is 7 to HttpRequestParser's shared
 * commandListener, when one is set, and ignores every other command.
 */
package com.quadarix.middleware.proxy;

import android.util.Log;

import com.quadarix.middleware.player2.CallbackHolder;
import com.quadarix.middleware.player2.StreamInfo;

class MobileDisconnectListener implements CallbackHolder {
	
	@Override
	public void onRemoteCommand(StreamInfo streamInfo) {
		// 7: the mobile client disconnected
		if (streamInfo.getIndex() == 7) {
			if (HttpRequestParser.commandListener != null) {
				Log.i("MoreTV_HttpRequestParser", "RemoteControlCallback,mobile disconnect");
				HttpRequestParser.commandListener.onRemoteCommand(streamInfo);
			}
		}
	}
}
