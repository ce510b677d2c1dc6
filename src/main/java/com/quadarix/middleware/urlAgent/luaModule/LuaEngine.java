/*
 * Runs page-parsing scripts on a pool of three Lua virtual machines held in one lazily created
 * engine. Construction registers three Lua states with the factory, wraps each in a LuaVm and asks
 * a remote service for a timestamp. Init must then set the script root and load every VM before
 * PaserPage or FreedomCall can find a VM to use. A parse claims a free VM under the engine lock
 * and calls the script's main. It then loops: each step is a JSON string naming the next rule,
 * which runRule runs by fetching URLs and passing the results back into that rule, until a step is
 * "end" or starts with "err".
 */
package com.quadarix.middleware.urlAgent.luaModule;

import android.util.Log;

import com.caucho.hessian.client.HessianProxyFactory;
import com.quadarix.middleware.Core;
import com.quadarix.middleware.urlAgent.LuaEngineApi;
import com.quadarix.middleware.util.LocalTimer;

import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaStateFactory;

public class LuaEngine implements LuaEngineApi {
	private final String TAG = "LuaEngine";
	/**
	 * Set by GetInstance on its first call and kept for the life of the process.
	 */
	public static LuaEngine ins = null;
	/**
	 * Pool size; initLuaVmList inserts this many factory states, so pool slot i always uses
	 * factory state i.
	 */
	private final int luaVm_count = 3;
	/**
	 * When true, init marks every VM as encrypted before loading, so each VM loads its scripts
	 * with LdoEncFile.
	 */
	private boolean encrypted = false;
	/**
	 * A slot is handed out only when its running flag is false and its ready flag is true.
	 */
	LuaVm[] LuaVmList = null;
	private int luaVm_curIndex = 0;
	/**
	 * Volatile because StopParse writes it from another thread while the PaserPage step loop polls
	 * it; the loop clears it again once it acts on it.
	 */
	private volatile boolean needStop = false;
	/**
	 * Filled from getRemoteTimestamp at construction and replaced by SetTimeBase; it stays 0 when
	 * the remote request fails.
	 */
	private int timebase = 0;
	private long timebase_local = 0;
	private String version = "";
	private String device = "";
	private LocalTimer appConfig = null;
	/**
	 * Only gates showLog and showErr; errors logged with Log.e directly are always written.
	 */
	private boolean debug = true;
	private LuaEngine() {		
		initLuaVmList();
		appConfig = LocalTimer.getInstance();		
	}
	/**
	 * Remote interface for the Hessian branch; HessianProxyFactory turns calls to getAlbum into
	 * Hessian requests to a given URL.
	 */
	public interface AlbumInterface 
	{
		public abstract String getAlbum(String symbol, String sid, String cid,
				String seckey);
	}
	/**
	 * The first call runs the constructor, so it blocks on building the Lua states and on the
	 * remote time request.
	 */
	public static LuaEngine GetInstance() {
		if (ins == null)
			ins = new LuaEngine();

		return ins;
	}

	/**
	 * Every VM receives the same root path; the result is false as soon as any VM fails to load.
	 */
	@Override
	public boolean Init(String path) { //根路径
		setPath(path);
		return init();
	}

	/**
	 * Values are pushed only into idle VMs, so a VM that is busy at this moment keeps its older
	 * version and device.
	 */
	@Override
	public void SetAppInfo(String cur_version_name, String model) {
		version = cur_version_name;
		device = model;
		setAppInfo();
	}

	/**
	 * Returns the script's final result string or an "err#..." string; the claimed VM is released
	 * on every return after it is claimed.
	 */
	@Override
	public String PaserPage(String pageConent, int pageId) { //内容 页面
		LuaVm vm = null;
		int vmIndex = -1;
		
		// The search and the setting of running share one lock, so two threads cannot claim the
		// same VM; with all three busy the caller gets error 0109 at once.
		synchronized(this) {			
			for(int i = 0; i < luaVm_count; ++i) { // 找出自由的虚拟机
				if(!LuaVmList[i].running) {					
					if(LuaVmList[i].ready) {
						vmIndex = i;
						break;
					}						
				}
			}			
			
			if(vmIndex == -1) {
				String errmsg = makeErrMsg("0109", "not enough lua vm");	
				Log.e(TAG, errmsg);
				return errmsg;
			}
		
			vm = LuaVmList[vmIndex];
			vm.running = true;
		}
		
		//更新时基
		String[] localTimebase = new String[1];
		// The time base is passed in seconds, as a decimal string.
		localTimebase[0] = String.valueOf(Core.getTimeServer().getTimeMillis()/1000);
		callFunction(vm, "g_setTimebase", localTimebase);
		
		// One session lasts for the whole parse, so cookies from earlier rule steps carry into
		// later requests; runRule clears only the headers at each step.
		EasyHttpSession interSession = new EasyHttpSession();

		interSession.clearCookie();

		// main receives the raw page content, and its return is the first step string for the
		// loop.
		String setp = callFunction(vm, "main", new String[] { pageConent });

		String result = null;
		if (setp != null) {
			// Each pass hands the current step to runRule, whose return ("end", an "err#..."
			// string or a rule's own output) becomes the next step.
			while (!setp.equals("end")) {

				// A stop request ends this parse with an empty string and clears the flag, so it
				// cancels only the first parse to check it.
				if (needStop) {
					needStop = false;
					vm.running = false;
					return "";
				}
				if (setp.startsWith("err")) {
					showErr(TAG, setp);
					vm.running = false;
					return setp;
				}

				showLog(TAG, setp);

				setp = runRule(vm, setp, interSession);
			}

			if (setp.startsWith("err")) {
				showErr(TAG, setp);
				vm.running = false;
				return setp;
			}

			// The final result is read only after the loop has reached "end".
			result = callFunction(vm, "getFinalResult", null);

			synchronized(this) {
				// A VM whose needUpdate flag is set reloads its scripts under the engine lock
				// before it is released.
				if (vm.needUpdate) {
					vm.init();
				}
			}
			
			showLog(TAG, result);
			
			// For example, a final result of "[]" becomes "err#errno:0103#errmsg:empty json
			// object".
			if (result.equals("") || result.equalsIgnoreCase("[]") || result.equals("{}")) {
				result = makeErrMsg("0103", "empty json object");
			}
			
			vm.running = false;
			
		} else {
			result = makeErrMsg("0109", "null pointer!");
			vm.running = false;
		}
		return result;
	}

	/**
	 * Only raises the flag; a running parse sees it at its next step, between rule calls, and
	 * never in the middle of an HTTP request.
	 */
	public void StopParse() {
		needStop = true;

	}

	/**
	 * Each Lua state is closed and then removed from the factory under the same index it was
	 * inserted with.
	 */
	public void CloseLua() {
		showLog(TAG, "close all lua vm");
		for (int i = 0; i < LuaVmList.length; ++i) {	
			LuaVmList[i].closeVm();
			LuaStateFactory.removeLuaState(i);
		}
	}

	@Override
	public boolean CheckConf(String path) {
		// Checks only through VM 0, which as a side effect takes the given path, the Encrypted
		// setting and the entrance script name.
		return LuaVmList[0].checkConf(path);
	}

	private void setPath(String path) {
		for (int i = 0; i < LuaVmList.length; ++i) {
			LuaVmList[i].setPath(path);
		}
	}

	/**
	 * Returns false when the pool is empty, and stops at the first VM that fails, leaving the
	 * later VMs unloaded.
	 */
	private boolean init() {
		boolean result = false;

		showLog(TAG, "lua init");

		for (int i = 0; i < LuaVmList.length; ++i) {
			if (encrypted) {
				LuaVmList[i].encrypted = true;
			}
			result = LuaVmList[i].init();
			if (!result)
				return result;
		}
		return result;
	}

	/**
	 * States must be inserted before the LuaVm constructors run, because LuaVm(i) fetches the
	 * existing factory state i.
	 */
	private void initLuaVmList() {
		for (int i = 0; i < luaVm_count; ++i) {
			LuaStateFactory.insertLuaState(LuaStateFactory.newLuaState());
		}
		
		LuaVmList = new LuaVm[luaVm_count];
		for (int i = 0; i < LuaVmList.length; ++i) {
			LuaVmList[i] = new LuaVm(i);
		}
		
		luaVm_curIndex = 0;
		
		timebase = getRemoteTimestamp();
		
	}

	
	private void showLog(String tag, String msg) {
		if (debug) {
			Log.i(tag, msg);
		}
	}

	private void showErr(String tag, String msg) {
		if (debug) {
			Log.e(tag, msg);
		}
	}

	/**
	 * Synchronized like the claim blocks, so a VM cannot be claimed while values are being pushed
	 * into it.
	 */
	private synchronized void setAppInfo() {
		Log.i("luajava version", version);
		Log.i("luajava device", device);

		for (int i = 0; i < LuaVmList.length; ++i) {
			LuaVm vm = LuaVmList[i];
			if (vm.running)
				continue;
			String[] param = new String[1];

			param[0] = version;
			callFunction(vm, "g_setVersion", param);

			param[0] = device;
			callFunction(vm, "g_setDevice", param);
		}
	}
	
	/**
	 * Yields 0 on timeout, on any status outside 200–399, on a missing datestamp key or on any
	 * parse error; a value of " 42 " becomes 42 after trim.
	 */
	private int getRemoteTimestamp() {
		int timestamp = 0;
		String dateUrl = "http://vod.tvbackend.example/Service/getDate.jsp";
		
		try {
			EasyHttpSession session = new EasyHttpSession();
			HttpResponse response = session.getResponse(dateUrl);

			int status = 0;
			try {
				status = session.getStatus(response);
			} catch (SocketTimeoutException e) {			
				e.printStackTrace();
				return timestamp;
			}

			if (status >= 200 && status < 400) {//获取成功						
				String data = session.getContent(response);
				JSONObject json = new JSONObject(data);
				if(json.has("datestamp")) {
					timestamp = Integer.parseInt(json.getString("datestamp").trim());
				}
			} else {
				showErr(TAG,
						String.format("request %s failed, status: %d", dateUrl,
								status));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return timestamp;
	}

	/**
	 * Pushed to every VM not running a parse or call; a parse sets its own time base when it
	 * starts.
	 */
	public synchronized void SetTimeBase(int time) {
		timebase = time;
		String[] timebaseString = new String[1];
		timebaseString[0] = String.valueOf(timebase);
		
		for(int i = 0; i < luaVm_count; ++i)
			if(!LuaVmList[i].running)
				callFunction(LuaVmList[i], "g_setTimebase", timebaseString);

	}

	/**
	 * Calls func on a free VM with the current time in seconds as its only argument; the Lua
	 * result is dropped, so the return is null unless no VM was free.
	 */
	public String FreedomCall(final String func, final String[] param) {
		
		LuaVm vm = null;
		int vmIndex = -1;
		
		synchronized(this) {			
			for(int i = 0; i < luaVm_count; ++i) { // 找出自由的虚拟机
				if(!LuaVmList[i].running) {					
					if(LuaVmList[i].ready) {
						vmIndex = i;
						break;
					}						
				}
			}			
			
			if(vmIndex == -1) {
				String errmsg = makeErrMsg("0109", "not enough lua vm");	
				Log.e(TAG, errmsg);
				return errmsg;
			}
		
			vm = LuaVmList[vmIndex];
			vm.running = true;
		}
		
		String[] call_param = new String[1];
		call_param[0] = String.valueOf(Core.getTimeServer().getTimeMillis()/1000);
		
		callFunction(vm, func, call_param);
		vm.running = false;
		
		return null;
	}

	/**
	 * For example, ("0104", "invalid url") gives "err#errno:0104#errmsg:invalid url".
	 */
	private String makeErrMsg(String errno, String errmsg) {
		return String.format("err#errno:%s#errmsg:%s", errno, errmsg);
	}
	private String makeErrMsg(String errno, String errmsg, String detail) {
		return String.format("err#errno:%s#detail:%s#errmsg:%s", errno, detail,
				errmsg);
	}
	
	private String callFunction(LuaVm vm, String func, String[] param) {
		// This index only labels the error text for a null VM; nothing else reads it.
		int vmIndex = (luaVm_curIndex + luaVm_count) % luaVm_count;
		String result = "";
		try {
			if (vm != null){
				result = vm.callFunction(func, param);
			} else{
				result = makeErrMsg("0109",
						String.format("null pointer to lua vm, index: %d", vmIndex));
			}
		} catch (LuaException e) {
			// A LuaException is only printed, and the caller then gets the empty string.
			e.printStackTrace();
		}		
		return result;
	}

	/**
	 * Sends the album id, episode id, key and a fixed "0" to getAlbum; any exception or null reply
	 * becomes error 0109.
	 */
	private String getHessianContent(String url, String albumId,
			String episodeId, String keyStr) {
		String ret = null;
		HessianProxyFactory factory = new HessianProxyFactory();
		AlbumInterface basic = null;
		try {
			showLog(TAG, "url: " + url + ", aid: " + albumId +", tid: "+ episodeId +", epi: "+keyStr);
			factory.setChunkedPost(false);
			basic = (AlbumInterface) factory.create(AlbumInterface.class, url);
			ret = basic.getAlbum(albumId, episodeId, keyStr, "0");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (ret == null) {
			return makeErrMsg("0109", "null pointer!");
		}
		return ret.toString();
	}

	/**
	 * Reads a step JSON with nextRule, type, urls, protocol and method, and returns "end", an
	 * "err#..." string, or what the rule returned for the last URL it tried.
	 */
	private String runRule(LuaVm vm, String data, EasyHttpSession session) {

		System.gc();

		String ret = null;

		if (session == null) {
			ret = makeErrMsg("0109", "run time err, null pointer");
		} else {
			try {
				JSONObject json = new JSONObject(data);

				String nextRule = json.getString("nextRule");

				// An empty nextRule counts as "end".
				if (nextRule.equals("") || nextRule.equals("end")) {
					ret = "end";
				} else if (nextRule.equals("err")) {
					if (json.has("detail")) {
						ret = makeErrMsg(json.getString("errno"),
								json.getString("errinfo"),
								json.getString("detail"));
					} else {
						ret = makeErrMsg(json.getString("errno"),
								json.getString("errinfo"));
					}
				} else { // nextRule is vaild
					session.clearHeader();

					String type = json.getString("type");
					JSONArray urlArray = json.getJSONArray("urls");
					String protocol = json.getString("protocol");
					String method = json.getString("method");

					if (urlArray.length() < 1) { //url is invalid
						ret = makeErrMsg("0104", "invalid url");
					} else {

						// URLs are tried in order: a rule return of "subloop" or "[]" moves on to
						// the next URL, and any other value stops the loop and becomes the next
						// step.
						for (int i = 0; i < urlArray.length(); i++) { // 循环读取所有URL
							
							// 循环的时候需要清空返回值
							ret = "";

							String[] param = new String[3];

							String url = urlArray.getString(i);
							String preHtml = "";
							String serializedHeader = "{}";
							// html get
							if (protocol.equals("http")) {
	
								showLog(TAG, "url: " + url);
	
								// custom header
								if (json.has("header")) {
									JSONObject jobj_headers = json
											.getJSONObject("header");
	
									Iterator it = jobj_headers.keys();
									while (it.hasNext()) {
										String key = it.next().toString();
										String value = jobj_headers.getString(key);
	
										// The user-agent key is matched case-insensitively and
										// goes to setUserAgent; a key equal to VERSION in any case
										// goes to setVersion.
										if (key.toLowerCase().equals("user-agent")) {
											session.setUserAgent(value);
										} else if (key.toUpperCase().equals("VERSION")) {
											session.setVersion(value);
										} else {
											session.setHeader(key, value);
										}
									}
								}
	
								// 请求
								HttpResponse response = null;
								if (type.equals("data")) {
									session.setMethod(method);
								} else if (type.equals("check")) {
	
									// A check request asks only for bytes 0–1 with a GET, so it
									// tests whether the URL answers without downloading the body.
									session.setMethod("get");
	
									session.setHeader("Range", "bytes=" + 0 + "-"
											+ 1);
	
								} else {
									// This return skips the catch blocks and ends the URL loop at
									// once.
									return makeErrMsg("0104",
											"invalid http method");
								}
	
								response = session.getResponse(url);
								int status = session.getStatus(response);
								// Only 2xx counts as success; the rule then gets "1", the body and
								// the serialized response headers.
								if (status >= 200 && status < 300)// //获取数据成功
								{
	
									preHtml = session.getContent(response);
									serializedHeader = session
											.getSerializedHeader(response);
	
									param[0] = "1";
	
									param[1] = preHtml;
									param[2] = serializedHeader;
	
									showLog(TAG, String.format("html len = %d",
											preHtml.length()));
								} else { //http err
	
									showErr(
											TAG,
											String.format(
													"got http err when reading %s, status: %d",
													url, status));
	
									param[0] = "0";
	
									param[1] = "";
	
									// For status 600 no headers are read from the response; the
									// fixed string {"failed": 1} is passed instead.
									if (status != 600) {
										serializedHeader = session
												.getSerializedHeader(response);
									} else {
										serializedHeader = "{\"failed\": 1}";
									}
									param[2] = serializedHeader;
	
									callFunction(vm, nextRule, param);
								}
	
							} else if (protocol.equals("iqiyiHessian")) {
								// Album id, tv id and key come from a nested object in the step
								// JSON, and the fixed header string {"hessian": 1} tells the rule
								// that the body came over Hessian.
								JSONObject paramPool = json.getJSONObject("iqiyiData");
								
								String albumid = paramPool.getString("albumid");
								String tvId =  paramPool.getString("tvId");
								String key = paramPool.getString("epiStr");
								
								String hessianContent = getHessianContent(url, albumid, tvId, key);
																
								if (hessianContent.startsWith("err")) {
									showErr(TAG, "hessian err: " + hessianContent);
									param[0] = "0";
									param[1] = "";
								} else {
									// return hessian descipt result
									showLog(TAG, String.format("hessian len = %d", hessianContent.length()));
									
									param[0] = "1";
									param[1] = hessianContent;
								}
								param[2] = "{\"hessian\": 1}";
								
								showLog("LuaEngine getHessianContent", hessianContent);
							} else {
								return makeErrMsg("0104",
										"protocol not supported");
							}
	
							// Every rule is called with three strings: a success flag ("1" or
							// "0"), the body, and a serialized header JSON.
							ret = callFunction(vm, nextRule, param);

							if (!ret.equals("subloop")) {
								if (ret.equals("[]"))
									continue;
								else
									break;
							}							
							
						} // 依据url循环所有内容抓一次

					}

				}

			} catch (JSONException e) {
				// Failures map to errno 0103 for bad JSON, 0102 for a socket timeout and 0101 for
				// any other exception.
				e.printStackTrace();
				ret = makeErrMsg("0103", "invalid json");
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				ret = makeErrMsg("0102", "http time out");
			} catch (Exception e) {
				e.printStackTrace();
				ret = makeErrMsg("0101", "unknown exception");
			}


		}
		return ret;
	}
}
