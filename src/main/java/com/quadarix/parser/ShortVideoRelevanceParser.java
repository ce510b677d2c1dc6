/*
 * Builds the related-video list around a base short video: items from metadata key 1, then the
 * base item set by setBaseItem, then items from key 2. currentIndex records where the base sits in
 * that list. run reports 1 for a negative status or any exception, otherwise 2.
 */
package com.quadarix.parser;

import com.quadarix.app.UploadLogger;
import com.quadarix.data.Banner;
import com.quadarix.data.ItemParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShortVideoRelevanceParser extends ItemParser {

	private String tag = "ShortVideoRelevanceParser";

	private Banner baseItem = null;
	private ArrayList relatedList = new ArrayList();
	private int currentIndex = 0;
	
	
	private static ShortVideoRelevanceParser instance = null;
	public static ShortVideoRelevanceParser getInstance() {
		if (instance == null) {
			instance = new ShortVideoRelevanceParser();
		}
		return instance;
	}
	
	/**
	 * Appends to relatedList rather than replacing it; a missing or malformed key array is logged
	 * and leaves whatever was appended so far, without failing run.
	 */
	private void parseRelevanceItems(JSONObject root,String key){
		try {
			JSONArray items = root.getJSONArray(key);
			Banner item = null;
			JSONObject jsItem = null;
			for ( int i = 0; i < items.length(); ++i ) {
				jsItem = (JSONObject)items.opt(i);
				
				// Banner as the player's list reads it: imageUrl is the sid, link the poster.
				item = new Banner();
				item.title = jsItem.optString("title");
				item.imageUrl = jsItem.optString("sid");
				item.type = jsItem.optInt("duration");
				item.link = jsItem.optString("icon");
				item.extra = jsItem.optString("source_logo");
				
				this.relatedList.add(item);
			}
		} catch (Exception e) {
			UploadLogger.logInfo(tag, "parse relevance item error");
		}
	}
	
	public void setBaseItem(Banner item){
		baseItem = item;
	}
	public ArrayList getRelated(){
		return relatedList;
	}
	public int getCurrentIndex(){
		return currentIndex;
	}
	
	@Override
	public void run() {
		try {
			JSONObject root = new JSONObject(response);
			if ( root.getInt("status") < 0 ) {
				this.notifyResult(1);
				return ;
			}
			// parse
			{
				relatedList.clear();
				JSONObject metadata = root.getJSONObject("metadata");

				this.parseRelevanceItems(metadata, "1");

				// Taken before the base is added, so it is the base's index: with three items
				// under key 1, currentIndex is 3 and the base sits at index 3.
				currentIndex = this.relatedList.size();
				// Added as given, even if setBaseItem was never called.
				relatedList.add(baseItem);

				this.parseRelevanceItems(metadata, "2");
				
				UploadLogger.logInfo(tag, 
						"relevance size:"+relatedList.size()
						);
				
			}
			
			this.notifyResult(2);
			
		} catch (Exception e) {
			this.notifyResult(1);
			UploadLogger.logInfo(tag, "parse error");
		}
	}

}
