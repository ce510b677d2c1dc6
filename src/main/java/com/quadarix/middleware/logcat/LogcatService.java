/*
 * Static switch for log capture: start prepares the log directory and starts LogcatHelper on a
 * background thread, and stopIfStarted stops it only after a start.
 */
package com.quadarix.middleware.logcat;

import android.content.Context;
import android.util.Log;

public class LogcatService {
	private static boolean started = false;
	public static void start(Context context){
		LogcatHelper.init(context);
		new LogcatStarter().start();
		started = true;
		Log.i("LogcatHelperCore","LogcatHelperCore startService");
	}
	
	public static void stop(Context context){
		Log.i("LogcatHelperCore","LogcatHelperCore stopService");
		LogcatHelper.getInstance().stop();
	}
	
	public static void stopIfStarted(Context context){
		if(started){
			stop(context);
			started = false;
		}
	}
}
