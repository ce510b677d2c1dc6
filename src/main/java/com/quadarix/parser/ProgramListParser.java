/*
 * Parses paged programme lists and caches each page under the code given in the response. run
 * reads only the first element of data and takes code, contentType and currentPage from it. It
 * then records the totals for that code, parses the items and stores the page. getPage and
 * getTotalInfo read the caches back, and clearCache empties both. A negative status or a
 * JSONException reports 1; success, including an empty data array, reports 2.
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

public class ProgramListParser extends ItemParser{
	private String tag = "ProgramListParser";

	private static ProgramListParser parser = null;
	
	/**
	 * Maps a code to a map from page number to ItemGroup.
	 */
	private Map pagesByCode;
	
	private Map totalInfoByCode;
	
	public static ProgramListParser getInstance(){
		if(parser == null){
			parser = new ProgramListParser();
		}
		return parser;
	}
	
	public ProgramListParser(){
		pagesByCode = new HashMap();
		totalInfoByCode = new HashMap();
	}
	
	public ItemGroup getPage(String code, int page){
		if(pagesByCode.get(code) != null){
			// page is boxed to Integer to match the keys run stores; an unknown code or page gives
			// null.
			return (ItemGroup) ((Map) pagesByCode.get(code)).get(page);
		}
		
		return null;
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
			if(status < 0){
				notifyResult(1);
			}
			else{
				JSONArray programArray = jsonObject.getJSONArray("data");
				if(programArray.length() == 0){
					// An empty data array still reports 2 but stores nothing, so getPage for the
					// requested page stays null.
					notifyResult(2);
					return;
			    }	
			
			    // Only the first element is read; any others in the array are ignored.
			    JSONObject jObject = (JSONObject) programArray.opt(0);			
	    		String codeString = jObject.getString("code");
	    		String type = jObject.getString("contentType");
	    		item.page = jObject.getInt("currentPage");
	    		// count and pageCount are stored only once per code. currentPage is rewritten on every
	    		// response with the page just received. For example, after pages 1 then 3, currentPage
	    		// is 3.
	    		if(totalInfoByCode.get(codeString) == null){
	    			Pagination info = new Pagination();
	    			info.itemCount = jObject.getInt("count");
		        	info.pageCount = jObject.getInt("pageCount");
		        	info.currentPage = item.page;
		        	
		        	UploadLogger.logInfo(tag, "codeString:" + codeString + " totalInfo.count:" + info.itemCount + " totalInfo.pageCount:" + info.pageCount);
		    
		        	totalInfoByCode.put(codeString, info);
	    		}
	    		else{
	    			((Pagination)totalInfoByCode.get(codeString)).currentPage = item.page;
	    		}
	        
	    		item.items = new ArrayList();
	    		JSONArray programs = jObject.getJSONArray("items");
	    		for(int i=0; i<programs.length(); i++){
	    			// Each item is parsed with the list's contentType, unlike the subject and
	    			// relevance parsers, which pass an empty string.
	    			ProgramItem program = parseItem((JSONObject) programs.opt(i), type);
	    			item.items.add(program);
	    		}
	        
	        	// Reloading the same page number replaces the group stored for that page.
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
			
		}
		catch (JSONException e) {
			notifyResult(1);
			UploadLogger.logInfo(tag, "parse error");
		}
	}
}
