/*
 * Parses one page of a paged list response into an ItemGroup cached in pagesByIndex by its page
 * number, with the totals kept in pageInfo. A response for page 1 drops all cached pages and
 * reloads the totals, so later pages add to the set started by page 1. Reports 2 after a full
 * parse, or 1 on a negative status or JSON error.
 */
package com.quadarix.parser;

import com.quadarix.app.UploadLogger;
import com.quadarix.data.ItemGroup;
import com.quadarix.data.ItemParser;
import com.quadarix.data.Pagination;
import com.quadarix.data.ProgramItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetrievalListParser extends ItemParser {

	private String tag = "RetrivalListParser";
	private Pagination pageInfo = new Pagination();
	/**
	 * Keyed by the boxed currentPage value; getPage looks up with the same int.
	 */
	private Map pagesByIndex = new HashMap();
	
	
	private static RetrievalListParser instance = null;
	public static RetrievalListParser getInstance() {
		if (instance == null) {
			instance = new RetrievalListParser();
		}
		return instance;
	}

	public ItemGroup getPage(int index){
		return (ItemGroup) pagesByIndex.get(index);
	}
	
	public Pagination getPageInfo(){
		return pageInfo;
	}
	
	/**
	 * Unlike a page-1 response, this zeroes the totals without reading anything new.
	 */
	public void reset(){
		pageInfo.itemCount = 0;
		pageInfo.pageCount = 0;
		pagesByIndex.clear();
	}
	
	@Override
	public void run() {
		try {
			JSONObject root = new JSONObject(response);
			ItemGroup g = new ItemGroup();
			// A negative status reports 1 without touching the cache.
			if ( root.getInt("status") >= 0 ) {

				JSONArray items = root.getJSONArray("data");
				// Only the first element of data is read.
				JSONObject content = items.getJSONObject(0);

				g.page = content.getInt("currentPage");
				if ( g.page == 1 ) {
					pagesByIndex.clear();
					pageInfo.itemCount = content.getInt("count");
					pageInfo.pageCount = content.getInt("pageCount");
				}

				g.items = new ArrayList();

				JSONArray subItems = content.getJSONArray("items");
				for (int i = 0; i < subItems.length(); ++i) {
					ProgramItem item = parseItem((JSONObject) subItems.opt(i), "");
					g.items.add(item);
				}

				pagesByIndex.put(g.page, g);
				UploadLogger.logInfo(tag, "curPageIndex:"+g.page+" listSize:"+g.items.size());

				this.notifyResult(2);
				return;
			}else{
				this.notifyResult(1);
				return;
			}
		} catch (JSONException e) {
			this.notifyResult(1);
			UploadLogger.logInfo(tag, "parse error");
		}
	}

}
