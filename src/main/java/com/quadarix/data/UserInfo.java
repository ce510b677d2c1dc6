/*
 * Parses a JSON string into user fields and URL-decodes three of them. Any failure becomes a
 * RuntimeException that does not carry the original cause.
 */
package com.quadarix.data;

import java.net.URLDecoder;

import org.json.JSONObject;

public class UserInfo {
	public String uid;
	public long time;
	public String username; // URLDecode
	public String mobileUrl;
	public String urlSource; // URLDecode
	
	public UserInfo(String src) {
		try {
			JSONObject obj = new JSONObject(src);
			uid = obj.optString("uid"); 
			time = obj.optLong("time");
			username = URLDecoder.decode(obj.optString("username"), "UTF-8");
			// Unlike username, these two use the single-argument decode, which applies the default
			// charset.
			mobileUrl = URLDecoder.decode(obj.optString("mobilehttpurl"));
			urlSource = URLDecoder.decode(obj.optString("urlsrc"));
		}
		catch (Exception e) {
			throw new RuntimeException("解析UserInfo出错");
		}
	}
}
