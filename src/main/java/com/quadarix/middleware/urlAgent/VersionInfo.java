/*
 * Holds the version, download URL and MD5 that an update server returns as JSON; fetch downloads
 * the body, parse decodes it, and compareVersion checks the result against a local version string.
 */
package com.quadarix.middleware.urlAgent;

import android.util.Log;

import com.quadarix.middleware.player.http.HttpClient2;
import com.quadarix.middleware.player.http.HttpResult;

import java.io.IOException;

import org.json.JSONObject;

public class VersionInfo {
	
	public String version="";
	public String downUrl="";
	public String md5="";
	
	/**
	 * find urlAgent version info from server.
	 * 
	 * @param upgradeUrl
	 * @param timeout
	 */
	public static VersionInfo fetch(String upgradeUrl,int timeout){
		
		VersionInfo version = null;
		try{
			HttpClient2 client = new HttpClient2(); 
			HttpResult response = client.get(upgradeUrl, timeout);				
			// Only a 2xx response with a non-empty body is parsed; any other status, an empty body
			// or an IOException yields null.
			if(response != null && response.getStatusCode() >= 200 &&  response.getStatusCode() < 300){
				String content = response.getBody();
				Log.i("Version", "content = " + content);
				if(!"".equals(content)){						
					version = parse(content);
				}
			}
		}
		catch (IOException e){	
			e.printStackTrace();
		}
		
		return version;
	}
	
	/**
	 * parse Json to version info.
	 * @param json
	 */
	public static VersionInfo parse(String json){
		
		// Keys absent from the JSON keep their "" defaults, while text that is not a JSON object
		// makes the method return null.
		VersionInfo version = new VersionInfo();
			
		try
		{
		    JSONObject jsonobj = new JSONObject(json);
		    if(jsonobj.has("version")){
		    	version.version = jsonobj.getString("version");
		    }
		    if(jsonobj.has("downUrl")){
		    	version.downUrl = jsonobj.getString("downUrl");
		    }
		    if(jsonobj.has("md5")){
		    	version.md5 = jsonobj.getString("md5");
		    }
		}
		catch (Exception e) { 
			e.printStackTrace();
			return null;
		} 		
		
		Log.i("Version", "version = " + version.version + "-" + version.downUrl + "-" + version.md5);
		return version;
	}
	
	/**
	 * compare version
	 * 
	 * @param otherVer
	 * @return 0 : versions are equal, -1 : versions differ
	 */
	public int compareVersion(String otherVer){
		// Any difference, including a local version newer than this one or a null argument, gives
		// -1, so callers treat only an exact match as current.
		if(version.equals(otherVer)){
			return 0;
		}else{
			return -1;
		}	
	}

}
