/*
 * Parses paged subject lists and caches each page under the current code. The code does not come
 * from the response: setCurrentCode must be called before run, and changing it clears every cached
 * page and total. run stores the totals once per code and the page under its currentPage number,
 * then reports 2; a negative status or a JSONException reports 1. getPage and getTotalInfo read
 * the caches back.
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

public class MVSubjectParser extends ItemParser{
	private String tag = "MVSubjectParser";

	private static MVSubjectParser parser = null;
	
	/**
	 * Maps a code to a map from page number to ItemGroup.
	 */
	private Map pagesByCode;
	
	private Map totalInfoByCode;
	
	private String currentCode;
	
	public static MVSubjectParser getInstance(){
		if(parser == null){
			parser = new MVSubjectParser();
		}
		return parser;
	}
	
	public MVSubjectParser(){
		pagesByCode = new HashMap();
		totalInfoByCode = new HashMap();
		currentCode = "";
	}
	
	public ItemGroup getPage(String code, int page){
		if(pagesByCode.get(code) != null){
			// The page int is boxed to Integer, matching the keys stored by run; a page never
			// loaded gives null.
			return (ItemGroup) ((Map) pagesByCode.get(code)).get(page);
		}
		
		return null;
	}
	
	public void setCurrentCode(String code){
		// Setting the same code keeps the cache. A new code drops the pages of all codes, so data
		// for only one code is held at a time.
		if(!currentCode.equals(code)){
			currentCode = code;
			clearCache();
		}
	}
	
	public Pagination getTotalInfo(String code){
		if(totalInfoByCode.get(code) != null){
			return (Pagination) totalInfoByCode.get(code);
		}
		
		return null;
	}
	
	public void clearCache(){
		totalInfoByCode.clear();
		pagesByCode.clear();
	}


	@Override
	public void run(){
		try {
			JSONObject jsonObject = new JSONObject(response);
			ItemGroup item = new ItemGroup();
			int status = jsonObject.getInt("status");
			if(status >= 0){
		    	// The page is stored under whatever code was set before this run.
		    	String codeString = currentCode;
			    // Totals are taken from the first successful response for a code and never
			    // updated. count goes into itemCount, pageCount into pageCount.
			    if(totalInfoByCode.get(codeString) == null){
				
				     Pagination info = new Pagination();
				     info.itemCount = jsonObject.optInt("count");
	                 info.pageCount = jsonObject.optInt("pageCount");
	                 totalInfoByCode.put(codeString, info);
			     }
	    		
		    	item.page = jsonObject.getInt("currentPage");
		    	item.items = new ArrayList();
		        JSONArray programs = jsonObject.getJSONArray("items");
		        for(int i=0; i<programs.length(); i++){
		        	// Items are parsed with an empty content type.
		        	ProgramItem program = parseItem((JSONObject) programs.opt(i), "");
		        	item.items.add(program);
		        }
		    
		        // Reloading a page number replaces the group stored for that page.
		        if(pagesByCode.get(codeString) == null){
			        Map map = new HashMap();
			        map.put(item.page, item);
			        pagesByCode.put(codeString, map);
		    	 }
		        else{
			         ((Map) pagesByCode.get(codeString)).put(item.page, item);
		        }
			    UploadLogger.logInfo(tag, "curPageIndex:" + item.page + " listSize:" + item.items.size());
			
			    notifyResult(2);
			}
			else{
				notifyResult(1);
			}

		}
		catch (JSONException e) {
			notifyResult(1);
			UploadLogger.logInfo(tag, "parse error");
		}
	}
}
