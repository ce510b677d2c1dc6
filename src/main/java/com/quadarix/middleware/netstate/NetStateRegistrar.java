package com.quadarix.middleware.netstate;

import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import com.quadarix.middleware.NetStateCallback;

/**
 * Register network state change listeners to NetStateReceiver
 */
public class NetStateRegistrar {
	/**
	 * Only one receiver is tracked; stopListening unregisters whichever was registered last.
	 */
	private static NetStateReceiver receiver = null;

	/**
	 * Unregister NetStateReceiver from applicaiton context
	 * @param appContext application context
	 */
	public static void stopListening(Context appContext)
	{
		Log.i("NetStateListener","stopListen");
		if(receiver != null)
		{
			// Must be the same context passed to startListening. Clearing the field makes a second
			// stop call a no-op instead of unregistering twice.
			appContext.unregisterReceiver(receiver);
			receiver = null;
		}
		
	}
	/**
	 * Register NetStateReceiver to application context
	 * @param listener net state change callback
	 * @param appContext application context
	 */
	public static void startListening(NetStateCallback listener, Context appContext)
	{
		Log.i("NetStateListener","startListen");
		stopListening(appContext);
		receiver = new NetStateReceiver(listener);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		appContext.registerReceiver(receiver, filter);
	}
	
}
