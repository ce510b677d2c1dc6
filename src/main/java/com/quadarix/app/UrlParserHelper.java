/*
 * Front for a single shared middleware UrlParser. parseUrl answers from parsedCache through the
 * listener when it can; otherwise it starts a parse unless maxPending URLs are already in flight.
 * UrlParseCallback later fills the cache, notifies the listener and clears the pending mark. All
 * of this state is static and shared by every caller.
 */
package com.quadarix.app;

import com.quadarix.middleware.player2.ParseCallback;
import com.quadarix.middleware.player2.PlayUrlInfo;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * 解析播放地址的服务类
 *
 *
 */
public class UrlParserHelper {

	private static UrlParserHelper instance;
	private static com.quadarix.middleware.player2.UrlParser parserCore;
	static UrlParseListener listener = null;
	static TreeMap parsedCache = new TreeMap();//pageUrl -> {status, info, firstVideoDuration}
	/**
	 * Page URLs whose parse is in flight; the value is only a placeholder.
	 */
	static HashMap pendingMap = new HashMap();
	private static ParseCallback parseCallback = new UrlParseCallback();
	private int maxPending = 3;

	public static UrlParserHelper getInstance(){
		initParser();
		return instance;
	}

	private static void initParser() {
		if(parserCore == null){
			parserCore = new com.quadarix.middleware.player2.UrlParser(parseCallback);
		}
		if(instance == null){
			instance = new UrlParserHelper();
		}
	}

	private UrlParserHelper(){
	}

	/**
	 * 注册解析监听回调
	 * @param listener
	 */
	public void setListener(UrlParseListener listener){
		// Writes the static field, so it replaces the listener for every caller, including results
		// still pending.
		this.listener = listener;
	}

	/**
	 * 解析 视频的 pageUrl
	 * @param url
	 */
	public boolean parseUrl(String url){
		// Returns false only when a new URL meets the limit: with three URLs pending, a fourth is
		// refused and not queued.
		boolean ret = true;
		// With no listener set, fetchCached reports a miss even for a cached URL, so that URL is
		// parsed again.
		if (!fetchCached(url) && pendingMap.get(url) == null){
			if(pendingMap.size() < maxPending)
			{
				UploadLogger.logInfo("UrlParserHelper","pageUrl:"+url);
				pendingMap.put(url, "");
				parserCore.parse(url);
			}
			else
			{
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * 从缓存中查找该地址的解析结果，找到且已注册监听时回调 onParsed 并返回 true.
	 * @param url
	 * @return
	 */
	public boolean fetchCached(String url){
		Object[] cachedParseInfo = (Object[])parsedCache.get(url);
		boolean ret = false;
		if(cachedParseInfo != null && listener != null){
			listener.onParsed((Integer)cachedParseInfo[0], (PlayUrlInfo)cachedParseInfo[1], (Integer)cachedParseInfo[2]);
			ret = true;
		}
		return ret;
	}
}
