/*
 * Forwards every broadcast it receives to the callback given at construction: 1 when NetworkUtil
 * reports a network available, 0 otherwise, without reading the intent's contents.
 */
package com.quadarix.middleware.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadarix.middleware.NetStateCallback;
import com.quadarix.middleware.log.Logger;
import com.quadarix.middleware.util.NetworkUtil;

public class NetStateReceiver extends BroadcastReceiver {
	private NetStateCallback listener = null;
	public NetStateReceiver(NetStateCallback oc)
	{
		// onReceive calls this listener without a null check, so a null passed here fails on the
		// first broadcast.
		listener = oc;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.info("NetStateListener","enter onrecive");
		if(NetworkUtil.isNetworkAvailable())
		{
			Logger.info("NetStateListener","net on line");
			listener.onNetStateChanged(1);
		}
		else
		{
			Logger.info("NetStateListener","net off line");
			listener.onNetStateChanged(0);
		}	
	}

}
