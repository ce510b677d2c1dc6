package com.quadarix.middleware.player2.info;

import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a parser's result: a JSON object, or an array whose first object is used, holding
 * "bitrates" (bit type → stream URL), "playbittype", "playurl" and optionally "curExt".
 */
public class UrlInfoParser {
	public static CoreType parse(String json) {
		CoreType coreType = new CoreType();
		try {
			String text = json.trim();
			JSONObject obj = text.startsWith("[") ? new JSONArray(text).getJSONObject(0) : new JSONObject(text);
			coreType.info = obj.toString();
			coreType.curExt = obj.optString("curExt", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return coreType;
	}

	/**
	 * Maps each bit type to its URL, and adds "playbittype", the type to play (the platform's own
	 * when the page has it, else the page's choice), and "playurl", its URL.
	 */
	public static TreeMap parse(String info, String platformTag) {
		TreeMap map = new TreeMap();
		try {
			JSONObject obj = new JSONObject(info);
			JSONObject bitrates = obj.getJSONObject("bitrates");
			Iterator it = bitrates.keys();
			while (it.hasNext()) {
				String key = (String) it.next();
				map.put(key, bitrates.getString(key));
			}
			String playBitType = map.containsKey(platformTag) ? platformTag : obj.getString("playbittype");
			map.put("playbittype", playBitType);
			map.put("playurl", map.containsKey(playBitType) ? map.get(playBitType) : obj.getString("playurl"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
