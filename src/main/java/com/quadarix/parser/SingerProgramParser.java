/*
 * Caches paged item lists for one request key at a time: pagesByKey maps the key to a map from
 * page number to ItemGroup, and infoByKey holds that key's totals. setKey2 with a new key clears
 * both caches, so only pages for the current key are kept. run files each parsed page under the
 * key current when it runs and reports 2, or 1 on a negative status or JSON error.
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

public class SingerProgramParser extends ItemParser {

	private String tag = "SingerProgramParser";
	
	private Map pagesByKey = new HashMap();
	private Map infoByKey = new HashMap();
	private String currentKey = "";
	
	private static SingerProgramParser instance = null;
	public static SingerProgramParser getInstance() {
		if (instance == null) {
			instance = new SingerProgramParser();
		}
		return instance;
	}
	
	public ItemGroup getPage(String key, int page){
		if ( pagesByKey.get(key) != null ) {
			Map pagesByPageNum = (Map)pagesByKey.get(key);
			return (ItemGroup) pagesByPageNum.get(page);
		}
		return null;
	}
	
	public void setKey2(String key){
		if ( !currentKey.equals(key) ) {
			currentKey = key;
			// An equal key keeps the cache, so pages already loaded stay available.
			clearCache();
		}
	}
	public Pagination getPageInfo(String key){
		if ( infoByKey.get(key) != null ) {
			return (Pagination)infoByKey.get(key);
		}
		return null;
	}
	
	public void clearCache(){
		infoByKey.clear();
		pagesByKey.clear();
	}
	
	
	@Override
	public void run() {
		try {
			JSONObject root = new JSONObject(response);
			ItemGroup g = new ItemGroup();
			if ( root.getInt("status") >= 0 ) {

				String requestKey = this.currentKey;
				
				// Totals come from the first successful response for a key and are not updated by
				// later pages.
				if ( infoByKey.get(requestKey) == null ) {
					Pagination pi = new Pagination();
					// optInt yields 0 when count or pageCount is missing.
					pi.itemCount = root.optInt("count");
					pi.pageCount = root.optInt("pageCount");
					
					infoByKey.put(requestKey, pi);
				}
				
				g.page = root.getInt("currentPage");
				g.items = new ArrayList();

				JSONArray subItems = root.getJSONArray("items");
				for (int i = 0; i < subItems.length(); ++i) {
					ProgramItem item = parseItem((JSONObject) subItems.opt(i), "");
					g.items.add(item);
				}

				// A second response for the same page number replaces the first.
				if ( pagesByKey.get( requestKey ) == null ) {
					Map pagesByPage = new HashMap();
					pagesByPage.put(g.page, g);
					pagesByKey.put(requestKey, pagesByPage);
				} else {
					Map m = (Map)pagesByKey.get(requestKey);
					m.put(g.page, g);
				}
				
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
