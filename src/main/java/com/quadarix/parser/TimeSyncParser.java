/*
 * Reads the date string from a time response into time and reports 2, or 1 if the JSON cannot be
 * parsed.
 */
package com.quadarix.parser;

import com.quadarix.app.UploadLogger;
import com.quadarix.data.ItemParser;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeSyncParser extends ItemParser {

	private String tag = "TimeSyncParser";

	/**
	 * Null until the first successful run; a failed parse keeps the last value.
	 */
	private String time;

	private static TimeSyncParser instance = null;

	public static TimeSyncParser getInstance() {
		if (instance == null) {
			instance = new TimeSyncParser();
		}
		return instance;
	}
	
	public String getTime(){
		return time;
	}
	
	@Override
	public void run() {
		try {
			JSONObject root = new JSONObject(response);
			time = root.getString("date");
			UploadLogger.logInfo(tag, "time:"+time);
			this.notifyResult(2);
		} catch (JSONException e) {
			this.notifyResult(1);
			UploadLogger.logInfo(tag, "parse error");
		}
	}

}
