/*
 * Turns a possibly percent-encoded source URL into a parsed CoreType and, for playback, into a
 * final play URL. resolve and getPlayUrl follow the same path: decode as UTF-8, look in a static
 * cache keyed by the MD5 of the decoded URL, and on a miss or an entry older than 5000 ms run the
 * Lua local parser when ServerConfig.useLocalParser is set, falling back to a remote parser when
 * that output is an error. Each local parse is summarised by buildReportString and sent through
 * LuaLogUploader. getPlayUrl also pushes the core type, header map, bit types and app id into
 * PlayerConfig, and init prepares the Lua parser singleton used by the local path.
 */
package com.quadarix.middleware.urlAgent;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.quadarix.middleware.config.ServerConfig;
import com.quadarix.middleware.log.LuaLogUploader;
import com.quadarix.middleware.ota.DeviceInfo2;
import com.quadarix.middleware.player.AgentController;
import com.quadarix.middleware.player2.PlayerConfig;
import com.quadarix.middleware.player2.info.CoreType;
import com.quadarix.middleware.player2.info.UrlInfoParser;
import com.quadarix.middleware.timesync.TimeServer;
import com.quadarix.middleware.util.BuildInfo;
import com.quadarix.middleware.util.Md5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlAgent {

	private static UrlAgent instance = null;
	
	private UrlAgent(){

	}
	
	public static UrlAgent getInstance(){
		if(instance==null){ instance = new UrlAgent();}
		return instance;
	}
	
	/**
	 * Maps the MD5 of a decoded source URL to its parsed CoreType; it is emptied completely once
	 * it holds 10 entries, so the next new URL starts a fresh cache.
	 */
	private static HashMap cache = new HashMap();
	
	/**
	 * Builds the dash-separated report line for one local parse: a status part, then the URL, MAC
	 * address, test app name, model, serial, display version and a yyyyMMddHHmmss time from
	 * TimeServer. Any exception leaves the result as an empty string.
	 */
	private String buildReportString(String urlJson,String Url){
		String upLoadStr = "";
		String appName = ServerConfig.testAppName;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String timeStr = formatter.format(TimeServer.getInstance().getDate());
		String appendInfo = "-"+Url+"-"+DeviceInfo2.getMacAddress()+"-"+appName+"-"+BuildInfo.getModel()+"-"+BuildInfo.getSerial()+"-"+BuildInfo.getDisplayVersion()+"-"+timeStr;
		try{
			if(urlJson.startsWith("err")){
				String[] depStrs = urlJson.split("#");
				for(int i=0;i<depStrs.length;i++){
					Log.i("urlAgent.UrlAgent", "depStrs --------->"+depStrs[i]);
				}
				// For example "libA:x#errno:5#more" splits into three parts, giving dll "libA" and
				// code "5", so the line starts "libA-5-"; two parts or fewer fall back to
				// "-2-unknown error".
				if(depStrs.length<=2){
					upLoadStr ="-2"+"-"+"unknown error"+appendInfo;
				}else{
					String dll = depStrs[0].split(":")[0];
					String code = depStrs[1].split(":")[1];
					upLoadStr=dll+"-"+code+appendInfo;
				}
			}else{

				// Non-error output of two characters or less, such as "" or "{}", is reported as
				// "-1"; anything longer is reported as success "0".
				if(urlJson.length()<=2){
					upLoadStr="-1"+"-"+"unknown error"+appendInfo;
				}else{
					upLoadStr ="0"+"-"+"success"+appendInfo;
				}
			}
			Log.i("urlAgent.UrlAgent", "upLoadStr------------->"+upLoadStr);
		}catch(Exception e){
			e.printStackTrace();
		}
		return upLoadStr;
	}
	
	
	private CoreType getCached(String key){
		return cache.containsKey(key)?(CoreType)cache.get(key):null;
	}
	
	
	/**
	 * Serves a cached CoreType when one under 5000 ms old exists; a decode failure returns an
	 * uncached invalid CoreType with error code 73.
	 */
	public CoreType resolve(String url){
		
		String srcUrl;
		int jsonCode = 64;
		try {
			srcUrl = URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			
			CoreType coreType = new CoreType();
			coreType.setValid(false);
			coreType.setErrorCode(73);
			return coreType;
		}
		
		String hashKey = Md5Util.digestString(srcUrl);
		CoreType coreType = getCached(hashKey);
		
		long curtime = System.currentTimeMillis();
		
		if(coreType==null||curtime-coreType.getTimestamp()>5000){
			
			Log.i("urlAgent.UrlAgent", " =========> no cache or cache expired,ready to parser : "+srcUrl);
			 
			String urlJson = "";
			/** if enabled, try the local parser first*/
			
			if(ServerConfig.useLocalParser){
				Log.i("urlAgent.UrlAgent", " =========> use local paser ");
				urlJson = LuaUrlParser.getInstance().parse(srcUrl,0,1);
				Log.i("urlAgent.UrlAgent", "urlJson------>"+urlJson);
				String upLoadStr = buildReportString(urlJson,srcUrl);
				LuaLogUploader.log(upLoadStr);
			}
			
			// With the local parser disabled urlJson is still "", so this branch runs and the code
			// becomes 66 before the remote parser is tried; if local parsing succeeded the code
			// stays 64.
			if(urlJson.length()<=2||urlJson.startsWith("err")){
				Log.i("urlAgent.UrlAgent", " =========> local paser : err ");
				if(urlJson.length()<=2)jsonCode=66;
				if(urlJson.startsWith("err")){
					// The last "errno:<digits>" match wins; with no match the default "0101"
					// parses to 101.
					Pattern pattern = Pattern.compile("errno:(\\d*)");
					Matcher matchers = pattern.matcher(urlJson);
				    String code = "0101";
					while(matchers.find()){
				        code = matchers.group(1);
				    }
					jsonCode=Integer.parseInt(code);
				}
				/** else  try cloud paser*/
				Log.i("urlAgent.UrlAgent", " =========> use cloud paser ");
				urlJson = ParserManager.getInstance().parseUrl(srcUrl,0,2);
			}
			
			// A parsed result is marked valid with the code gathered above and cached, so a later
			// cache hit returns that same code.
			if(urlJson !="-9"&&urlJson!="-10"){
				coreType = UrlInfoParser.parse(urlJson);
				
				coreType.setUrl(srcUrl);
				coreType.setValid(true);
				coreType.setErrorCode(jsonCode);
				
				if(cache.size()==10)cache.clear();
				cache.put(Md5Util.digestString(srcUrl), coreType);
			}else{
				/**set play err param*/
				PlayerConfig.setAgentName("");
				// Rejected results are not cached and carry the earlier code plus 10, for example
				// 66 becomes 76; the agent name and group id in PlayerConfig are reset as well.
				PlayerConfig.setGroupId(0);
				jsonCode += 10;
				coreType = new CoreType();
				coreType.setValid(false);
				coreType.setErrorCode(jsonCode);
				return coreType;
			}
		}
		return coreType;
	}
	
	
	/**
	 * Returns null when decoding fails, the parse result is rejected, or the play URL is missing
	 * or lacks "http". Unlike resolve, it parses remotely through FlowParser and caches the
	 * CoreType without setting its valid flag or error code.
	 */
	public String getPlayUrl(String url,String Id,Handler log)	{
		
		String srcUrl;
		try {
			srcUrl = URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		String hashKey = Md5Util.digestString(srcUrl);
		CoreType coreType = getCached(hashKey);
		long curtime = System.currentTimeMillis();
		if(coreType==null||curtime-coreType.getTimestamp()>5000){
			Log.i("urlAgent.UrlAgent", " =========> no cache or cache expired,ready to parser : "+srcUrl);
			
			String urlJson = "";
			
			if(ServerConfig.useLocalParser){
				Log.i("urlAgent.UrlAgent", " =========> use local paser ");
				urlJson = LuaUrlParser.getInstance().parse(srcUrl,0,1);
				
				Log.i("urlAgent.UrlAgent", "urlJson------>"+urlJson);
				if(urlJson.length()<=2||urlJson.startsWith("err")){
					Log.i("urlAgent.UrlAgent", " =========> local paser : err ");
				}
				
				String upLoadStr = buildReportString(urlJson,srcUrl);
				
				LuaLogUploader.log(upLoadStr);
				
			}
			
			if(urlJson.length()<=2||urlJson.startsWith("err")){
				Log.i("urlAgent.UrlAgent", " =========> use cloud paser ");
				FlowParser parser = new FlowParser();
				urlJson = parser.parseFlow(srcUrl,0,0);
			}
			
			if(urlJson =="-9"||urlJson=="-10"){
				PlayerConfig.setAgentName("");
				PlayerConfig.setGroupId(0);
				return null;
				
			}else{
				coreType = UrlInfoParser.parse(urlJson);
				
				if(cache.size()==10)cache.clear();
				cache.put(Md5Util.digestString(srcUrl), coreType);
			}
		}
		PlayerConfig.setCoreType(coreType);
		
		TreeMap headMap = new TreeMap();
		headMap	= UrlInfoParser.parse(coreType.getInfo(),PlayerConfig.getPlatformTag());
		PlayerConfig.setHeadMap(headMap);
		String playurl = (String) headMap.get("playurl");

		//log: play bitetypes
		String bitetypes = headMap.get("playbittype")+"|";
		// The bit-type string is the "playbittype" value, a "|", then every other key in sorted
		// order with commas; for keys hd, playbittype, playurl, sd and playbittype "sd" it becomes
		// "sd|hd,sd," and cutting the last character gives "sd|hd,sd".
		Set<Map.Entry<String, String>> set = headMap.entrySet();
		for(Map.Entry<String, String> i : set){ 
			if(!i.getKey().equals("playurl")&&!i.getKey().equals("playbittype")){
				bitetypes=bitetypes+i.getKey()+",";
			}
		}
		System.out.println("bitetypes:"+bitetypes.substring(0, bitetypes.length()-1));
		PlayerConfig.setBitTypes(bitetypes.substring(0, bitetypes.length()-1));
		int appId = (Integer) PlayerConfig.getUrlMap().get(headMap.get("playbittype"));
		PlayerConfig.setAppId(appId);
		if(playurl==null||playurl.equals("")||!playurl.contains("http"))
		{
			playurl=null;
		}
		else
		{
			String url_temp;
			// With the local parser enabled, the encoded play URL, the session id and any
			// non-empty curExt are appended as query parameters to the AgentController base URL;
			// otherwise the parsed URL is returned as is.
			if (ServerConfig.useLocalParser){	
				String curExt = coreType.getCurExt();
				if(curExt==null||curExt.equals("")){
					url_temp="&SessionId=" + Id + "&url=" + URLEncoder.encode(playurl);
				}else{
					url_temp="&SessionId=" + Id + "&curExt=" +curExt+ "&url=" + URLEncoder.encode(playurl);
				}
				playurl = AgentController.getInstance().getUrl() + url_temp;
				Log.i("video_url 1 :",playurl);
			}
		}
		
		return playurl;
	}
	
	/**
	 * Runs in order: build LuaConfig from the context, call cleanInvalidLua on it, hand it to the
	 * parser singleton, then refresh.
	 */
	public void init(Context context)	{
		
		//init lua config
		LuaConfig config = new LuaConfig(context);
		config.cleanInvalidLua();
		//init lua parser
		LuaUrlParser.getInstance().init(config);
		//refresh lua
		LuaUrlParser.getInstance().refreshLuaReady();
	}
	

}
