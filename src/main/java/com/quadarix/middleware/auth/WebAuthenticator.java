/*
 * Announces this device to a server and stores the pin it sends back. The constructor loads a
 * persisted user-id hash from the "appInfo" preferences. run(), executed on its own thread, waits
 * until LocalProxyServer is running with a non-zero port. It then sends one HTTP request carrying
 * the hash, the device IP, the proxy port and the model name. A JSON reply's "pin" goes to
 * DeviceState, and the optional callback gets 100. While no user id is stored, the hash stays
 * "unknow" and no request is sent.
 */
package com.quadarix.middleware.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.quadarix.middleware.MidGlobalCallback;
import com.quadarix.middleware.config.ServerConfig;
import com.quadarix.middleware.player2.HttpUtil;
import com.quadarix.middleware.proxy.LocalProxyServer;
import com.quadarix.middleware.util.BuildInfo;
import com.quadarix.middleware.util.DeviceState;
import com.quadarix.middleware.util.Md5Util;
import com.quadarix.middleware.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WebAuthenticator implements Runnable{

	/**
	 * Holds the sentinel "unknow" until loadUserId finds a stored user id; buildRequestUrl sends
	 * nothing while it holds.
	 */
	private String userIdHash = "unknow";
	private String clientIp = "";
	/**
	 * Refreshed from LocalProxyServer.port on every pass of run(), so the request carries whatever
	 * port the proxy reports at that moment.
	 */
	private int port = 0;
	private Context appContext;
	private String deviceName = BuildInfo.getModel();
	/**
	 * Stays null with the single-argument constructor; handleResponse checks for null before
	 * notifying.
	 */
	private MidGlobalCallback callback;
	
	/**
	 * 
	 * @param ctxt application context
	 */
	public WebAuthenticator(Context ctxt)
	{
		loadUserId(ctxt);
		appContext = ctxt;
	}
	
	public WebAuthenticator(Context ctxt, MidGlobalCallback resultNotifier) 
	{
		this.appContext = ctxt;
		loadUserId(ctxt);
		this.callback = resultNotifier;
	}
	
	//构造认证url并请求
	private String buildRequestUrl()
	{
		String result = null;
		if(!userIdHash.equals("unknow"))
		{
			clientIp = NetworkUtil.getDeviceIpOrLocal(appContext);
			// Only the model name is percent-encoded; the hash, IP and port are appended as they
			// are.
			String url = ServerConfig.deviceUrl+"?userid="+userIdHash+"&ip="+clientIp+"&port="+port+"&name="+Uri.encode(deviceName);
			// Whatever HttpUtil.fetch returns comes back unchanged; run() treats null as no
			// response and skips handleResponse.
			result = HttpUtil.fetch(url);
		}
		return result;
	}
	//从sharedpreference中获取userid
	private void loadUserId(Context ctxt)
	{		
		SharedPreferences sPref = ctxt.getSharedPreferences("appInfo", ctxt.MODE_PRIVATE);		
		String userid = sPref.getString("userId", "");
		Log.i("WebAuth", "userid:"+userid);
		if(!userid.equals(""))
		{
			// The hash is created once from the user id plus the current time and then persisted,
			// so later launches reuse the stored value instead of deriving a new one.
			userIdHash = sPref.getString("useridmd5", "unknow");
			if(userIdHash.equals("unknow"))//need translate and save
			{
				userIdHash = Md5Util.digestString(userid+System.currentTimeMillis());
				SharedPreferences.Editor editor =sPref.edit();
				editor.putString("useridmd5", userIdHash);
				editor.commit();
			}
		}
		
	}
	
	private void handleResponse(String response)
	{
		try {
			JSONObject obj = new JSONObject(response);
			obj.has("pin");
			Log.i("WebAuth", "pin:"+obj.getString("pin"));
			// A reply without "pin" makes getString throw JSONException, which is caught below, so
			// DeviceState is not updated and the callback is not called.
			DeviceState.setPin(obj.getString("pin"));
			if(callback != null){
				callback.onResult(100);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		int count = 0;
		// Post-increment gives at most 15 passes (count 0 to 14), so with 2-second waits the proxy
		// gets roughly 30 seconds to come up.
		while(count++<15)
		{
			port = LocalProxyServer.port;
			if(!LocalProxyServer.getInstance().isRunning() || port ==0)
			{
				synchronized (this) {
					try {
						// wait() requires holding this object's monitor, hence the synchronized
						// block; it returns after 2000 ms or on a notify.
						this.wait(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
			}			
			String response = buildRequestUrl();
			Log.i("WebAuth", "port:"+port);
			if(port != 0 && response !=null)
			{
				handleResponse(response);
			}
			// Exits after the first request attempt whatever its outcome; a failed fetch is not
			// retried.
			break;
		}
		
	}
	
	
}
