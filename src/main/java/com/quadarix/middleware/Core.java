/*
 * Static entry point of the middleware. The first init records the context and application
 * callback, starts the time server, a StartupThread, the background services and both player
 * managers. Later calls to the other methods mostly forward to HTTP, network-state, logging or
 * update helpers. Pin requests flow from getPinCode through WebAuthenticator and PinReadyCallback
 * to the application callback. mContext is set only by the first init, so methods that use it,
 * such as getTimeServer and getPinCode, expect init to have run.
 */
package com.quadarix.middleware;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.FrameLayout;

import com.quadarix.middleware.auth.WebAuthenticator;
import com.quadarix.middleware.config.ConfigEntry;
import com.quadarix.middleware.config.ServerConfig;
import com.quadarix.middleware.discovery.InfoProvider;
import com.quadarix.middleware.log.LogUploader;
import com.quadarix.middleware.logcat.LogcatService;
import com.quadarix.middleware.netstate.NetStateRegistrar;
import com.quadarix.middleware.ota.CheckUpdateService;
import com.quadarix.middleware.ota.OtaUpdater;
import com.quadarix.middleware.player2.CallbackHolder;
import com.quadarix.middleware.player2.CyberPlayerManager;
import com.quadarix.middleware.player2.LibManager;
import com.quadarix.middleware.player2.MoreTvPlayer;
import com.quadarix.middleware.player2.NoopPlayerManager;
import com.quadarix.middleware.player2.PlayerListener;
import com.quadarix.middleware.player2.PlayerType;
import com.quadarix.middleware.proxy.HttpRequestParser;
import com.quadarix.middleware.proxy.ResponseHandler;
import com.quadarix.middleware.service.MoreTVService;
import com.quadarix.middleware.util.DeviceInfoProvider;
import com.quadarix.middleware.util.DeviceState;
import com.quadarix.middleware.util.NetworkUtil;
import com.quadarix.middleware.timesync.TimeServer;
import com.quadarix.middleware.timesync.TimeSource;

import java.util.ArrayList;
import java.util.Map;

public class Core {
	private static final String TAG = "Core";
	/**
	 * Application callback that PinReadyCallback forwards pin results to; init replaces it only
	 * when a non-null callback is given.
	 */
	static MidGlobalCallback midGlobalCallback = null;
	private static ConfigEntry userInfo = null;
	private static TimeSource timeServer = null;
	private static boolean initialized = false;
	private static TerminalInfo terminalInfo = null;
	private static LibManager sysPlayerManager = null;
	private static LibManager cyberPlayerManager = null;
	
	public static Context mContext;
	/**
	 * False while a web authentication started by getPinCode is pending; PinReadyCallback sets it
	 * back to true after forwarding one result.
	 */
	static boolean mPinReady = true;
	
	/**
	 * Passed to each WebAuthenticator so its result goes through the mPinReady gate before
	 * reaching midGlobalCallback.
	 */
	private static MidGlobalCallback coremidCallback = new PinReadyCallback();

	public static MoreTvPlayer creatMoreTVPlayer(PlayerType playerType,
			Activity activity, FrameLayout videoContainer,
			PlayerListener listener, Rect vBound) {
		return new MoreTvPlayer(playerType, activity, videoContainer, listener,
				vBound);
	}

	/**
	 * Only code 100 is mapped (to the stored pin); every other value yields an empty string.
	 */
	public static String getCallbackResult(int value) {
		String ret = "";
		switch (value) {
		case 100:
			//pincode
			ret =  DeviceState.getPin();
			break;
		default:
			break;
		}
		return ret;
	}

	public static String getMobileInfo() {
		return DeviceState.getAccountName();
	}

	/**
	 * Returns at once. With a stored pin it returns that pin. Otherwise it returns "" and starts a
	 * new authentication thread, whose result arrives later through midGlobalCallback. Each call
	 * made while the pin is empty starts another thread.
	 */
	public static String getPinCode() {
		String ret = "";
		if (!DeviceState.getPin().equals("")) {
			mPinReady = true;
			ret = DeviceState.getPin();
		} else {
			mPinReady = false;
			new Thread(new WebAuthenticator(mContext, coremidCallback)).start();
		}
		return ret;
	}

	/**
	 * Returns null for any type other than the two listed, and for either type before init has
	 * created its manager.
	 */
	public static LibManager getPlayerManager(PlayerType playerType) {
		if (PlayerType.INSTANCE_SYS == playerType) {
			return sysPlayerManager;
		} else if (PlayerType.INSTANCE_B_CYBER == playerType) {
			return cyberPlayerManager;
		}
		return null;
	}

	/**
	 * Raw list in fixed order: system player first, then the cyber player.
	 */
	public static ArrayList getPlayerTypeList() {
		ArrayList types = new ArrayList();
		types.add(PlayerType.INSTANCE_SYS);
		types.add(PlayerType.INSTANCE_B_CYBER);
		return types;
	}

	/**
	 * Created lazily on first call and reused afterwards.
	 */
	public static TerminalInfo getTerminalInfo() {
		if (terminalInfo == null) {
			terminalInfo = new DeviceInfoProvider();
		}
		return terminalInfo;
	}

	/**
	 * init normally creates the time server already; this lazy path initializes it with mContext,
	 * which only the first init sets.
	 */
	public static TimeSource getTimeServer() {
		if (timeServer == null) {
			timeServer = TimeServer.getInstance();
			timeServer.init(mContext);
		}
		return timeServer;
	}

	/**
	 * Each call builds a new updater carrying userInfo from the most recent init that had a
	 * non-null portal, or null if there was none.
	 */
	public static OtaUpdater getUpdateChecker(UpdateEventSource source,
			Context context, int playerType) {
		OtaUpdater otaUpdater = new OtaUpdater(context, source, playerType, userInfo);
		return otaUpdater;
	}

	public static void init(Context context, MidGlobalCallback cb,
			ConfigEntry userInfo) {
		init(context, cb, userInfo, null);
	}

	/**
	 * Overrides are applied before initMiddleware, so the startup thread and the service checks
	 * read the overridden ServerConfig values. Portal data and the NetworkUtil context are
	 * refreshed on every call, even when the middleware is already initialized.
	 */
	public static void init(Context context, MidGlobalCallback cb,
			ConfigEntry portal, Map ovverideConfig) {
		if (ovverideConfig != null) {
			ServerConfig.updateFromMap(ovverideConfig);
		}
		if (portal != null) {
			userInfo = portal;
			DeviceState.setUserId(userInfo.getKey());
			DeviceState.setExtraInfo(userInfo.getLabel());
		}
		NetworkUtil.setContext(context);
		initMiddleware(context, cb);
	}

	private static void initMiddleware(Context context, MidGlobalCallback cb) {
		// initialized makes repeat calls no-ops, keeping the first context and callback, until unInit
		// clears it.
		if (initialized) {
			Log.i(TAG, "init aleady");
		} else {
			Log.i(TAG, "init first");
			initialized = true;
			mContext = context;
			if (cb != null) {
				Core.midGlobalCallback = cb;
			}
			timeServer = TimeServer.getInstance();
			timeServer.init(mContext);
			(new StartupThread("Core_Thread")).start();
			if (ServerConfig.startServerInBackground) {
				Log.i(TAG, "server start background");
				Intent moretvplayer = new Intent();
				moretvplayer.setClass(mContext, MoreTVService.class);
				context.startService(moretvplayer);
			}
			// The periodic update check runs until unInit stops it.
			Intent checkUpdate = new Intent();
			checkUpdate.setClass(mContext, CheckUpdateService.class);
			context.startService(checkUpdate);
			// Both managers are initialized only once, with the context from the first init.
			cyberPlayerManager = CyberPlayerManager.getInstance();
			cyberPlayerManager.initialize(mContext);
			sysPlayerManager = NoopPlayerManager.getInstance();
			sysPlayerManager.initialize(mContext);
		}
	}

	public static boolean isNetWorkOnline() {
		return NetworkUtil.isNetworkAvailable();
	}

	public static boolean isNetWorkOnline(Context context) {
		// "connectivity" is the Context.CONNECTIVITY_SERVICE name; the method returns false when
		// there is no active network.
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService("connectivity");
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return (info != null) && (info.isAvailable());
	}

	public static void openLogcatUpload(Context context) {
		LogcatService.start(context);
	}

	public static void registerHandlerInServer(ResponseHandler handler) {
		HttpRequestParser.registerHandler(handler);
	}

	/**
	 * Only priority 0 sends anything; HttpRequest.dispatch ignores other priorities.
	 */
	public static void requestUrl(int priority, String pUrl, HttpCallback cb) {
		HttpRequest.dispatch(priority, pUrl, cb);
	}

	public static void setMobileEventCallback(InfoProvider mobileListener) {
		HttpRequestParser.setMobileEventCallback(mobileListener);
	}

	public static void setRemoteControlCallback(CallbackHolder callback) {
		HttpRequestParser.setCommandListener(callback);
	}

	public static void startNetStateListener(NetStateCallback cb, Context context) {
		NetStateRegistrar.startListening(cb, context);
	}

	public static void stopNetStateListener(Context context) {
		NetStateRegistrar.stopListening(context);
	}

	/**
	 * Stops only the logcat upload and the update-check service; the player managers, the
	 * background MoreTVService and mContext are left as they are.
	 */
	public static void unInit(Context context) {
		Log.i(TAG, "unInit");
		// Clearing initialized lets a later init run the full setup again.
		if (initialized) {
			initialized = false;
			LogcatService.stopIfStarted(context);
			Intent mCheckUpdate = new Intent();
			mCheckUpdate.setClass(context, CheckUpdateService.class);
			context.stopService(mCheckUpdate);
		}
	}

	public static void unregisterHandlerInServer(ResponseHandler handler) {
		HttpRequestParser.unregisterHandler(handler);
	}

	public static void uploadLog(String tag, String msg) {
		LogUploader.log(tag, msg);
	}

	public static void useHttpAgent(boolean enable) {
		Log.d(TAG, "useHttpAgent " + enable);
		ServerConfig.useHttpAgent = enable;
	}
}
