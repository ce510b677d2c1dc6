/*
 * Rebuilds weiboList from the data array of a response, one Review per entry with its person,
 * content and time, and reports 2, or 1 on any exception.
 */
package com.quadarix.parser;

import com.quadarix.app.UploadLogger;
import com.quadarix.data.ItemParser;
import com.quadarix.data.Review;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeiboParser extends ItemParser {

	private String tag = "WeiboParser";

	private ArrayList weiboList = new ArrayList();

	private static WeiboParser instance = null;

	public static WeiboParser getInstance() {
		if (instance == null) {
			instance = new WeiboParser();
		}
		return instance;
	}
	
	@Override
	public void run() {
		try {
			JSONObject root = new JSONObject(response);
			
			{
				// Cleared before parsing, so a failure partway leaves the entries parsed so far
				// while 1 is reported, and a response without data leaves the list empty.
				weiboList.clear();
				
				JSONArray dataArr = root.getJSONArray("data");
				for ( int j = 0; j < dataArr.length(); ++j ) {
					JSONObject o = (JSONObject)dataArr.opt(j);

					Review weibo = new Review();
					weibo.author = o.getString("person");
					weibo.content = o.getString("content");
					weibo.date = o.getString("time");

					weiboList.add(weibo);
				}
				
				UploadLogger.logInfo(tag, 
						"weiboSize:"+weiboList.size()
						);
			}
			
			this.notifyResult(2);
		} catch (Exception e) {
			this.notifyResult(1);
			UploadLogger.logInfo(tag, "parse error");
		}
	}

}
