/*
 * Classifies a proxied request and builds a DownloadRequest from its query parameters. getType
 * maps curExt directly (m3u8 to 1, ts to 2, anything else to 0). When curExt is empty, it
 * URL-decodes the url parameter and probes it with getSessionType, which checks
 * RequestAnalyzerCache first and stores what it learns there. A type of -1 makes analyze return
 * null.
 */
package com.quadarix.middleware.analyze;

import com.quadarix.middleware.data.Request;
import com.quadarix.middleware.log.Logger;
import com.quadarix.middleware.player.http.DownloadRequest;
import com.quadarix.middleware.player.http.HttpConnection;

import java.io.IOException;
import java.net.URLDecoder;

public class RequestAnalyzer {
	
	/**
	 * Returns -1 when the URL is not cached and either the connection fails or the read throws; a
	 * successful read of fewer than 7 bytes stores -1 in the cache, and get treats that the same
	 * as a missing entry.
	 */
	public static int getSessionType(String url){
		int sessionType = RequestAnalyzerCache.getInstance().get(url);
		if(sessionType == -1){//not in cache
			HttpConnection connection = new HttpConnection();
			int statusCode = connection.open(url);
			if(statusCode >= 200 && statusCode < 300 ){
				byte[] data = new byte[16];
				try {
					int count = connection.read(data, 0, data.length);
					if(count >= 7){
						String tag = new String(data);
						// Only the first 16 bytes are read: content beginning with #EXTM3U is a
						// playlist (type 1), and anything else is type 0.
						if(tag.startsWith("#EXTM3U")){
							sessionType = 1;
						}else{
							sessionType = 0;
						}
					}					
					RequestAnalyzerCache.getInstance().put(url, sessionType);					
				} catch (IOException e) {
					Logger.info("RequestAnalyzer", "IOException ! ===>" + e.getMessage());
				}				
			}else{
				Logger.info("RequestAnalyzer", "getSessionType Error: Connect Fail! ===>");
			}
			connection.close();
		}		
		return sessionType;
	}
	
	public static DownloadRequest analyze(Request request){		
		Logger.info("RequestAnalyzer", "start analyze request ... ");
		
		int sessionType = getType(request);
		DownloadRequest dlRequest =  null;
		if(sessionType != -1){
			int duration = getDuration(request);
			int preDuration = getPreDuration(request);
			
			dlRequest =  new DownloadRequest(request,sessionType,duration,preDuration);
			Logger.info("RequestAnalyzer", "url=" + dlRequest.getUrl());
			Logger.info("RequestAnalyzer", "startpos=" + dlRequest.getStartPos());
			Logger.info("RequestAnalyzer", "type=" + sessionType);			
		}		
		return dlRequest;
	}
	
	private static int getType(Request request){
		String extParm = request.getParam("curExt");
		boolean isM3U8 = extParm.equalsIgnoreCase("");
		
		int sessionType;
		if(isM3U8){
			String url = URLDecoder.decode(request.getParam("url"));
			sessionType = getSessionType(url);
		}else{
			boolean isM3U8Ext = extParm.equalsIgnoreCase("m3u8");
			boolean isTsExt = extParm.equalsIgnoreCase("ts");
			
			if(isM3U8Ext){				
				sessionType = 1;
			}
			else if(isTsExt){				
				sessionType = 2;
			}
			else{				
				sessionType = 0;
			}
		}		
		return sessionType;
	}
	
	private static int getDuration(Request request){
		String value = request.getParam("duration");
		// An empty parameter gives 0, and a fractional value is truncated, so "9.8" gives 9.
		return !value.equals("") ? (int)Double.parseDouble(value) : 0;
	}
	
	private static int getPreDuration(Request request){
		String value = request.getParam("preDur");
		return !value.equals("") ? (int)Double.parseDouble(value) : 0;
	}
}
