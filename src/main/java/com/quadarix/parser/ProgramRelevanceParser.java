/*
 * Parses a list of related programmes into relevantPrograms. On a non-negative status it clears
 * the list and reads items either at the top level or under data, depending on topLevelItems. It
 * parses each item with an empty content type and reports 2. A negative status or a JSONException
 * reports 1.
 */
package com.quadarix.parser;

import com.quadarix.app.UploadLogger;
import com.quadarix.data.ItemParser;
import com.quadarix.data.ProgramItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramRelevanceParser extends ItemParser {
	private String tag = "ProgramRelevanceParser";

	private static ProgramRelevanceParser parser = null;
	
	private ArrayList relevantPrograms;
	
	/**
	 * Chooses where items are read: true reads items from the top-level object, false reads them
	 * from data; it starts as false.
	 */
	private boolean topLevelItems;
	
	 public static ProgramRelevanceParser getInstance(){
		if(parser == null){
			parser = new ProgramRelevanceParser();
		}
		return parser;
	}
	
	public ProgramRelevanceParser(){
		relevantPrograms = new ArrayList();
	    topLevelItems = false;
	}
	
	
	@Override
	public void run(){
		
		try {
			JSONObject jsonObject = new JSONObject(response);
	    	
	    	int count = jsonObject.getInt("status");
	    	if(count >= 0){
	    		
	    		// The list is cleared only after a non-negative status, so a failed status keeps
	    		// the previous programs, while a JSON error part way through leaves only those
	    		// parsed so far.
	    		relevantPrograms.clear();
	    		JSONArray programArray;
	    		if(topLevelItems){
	    			programArray = jsonObject.getJSONArray("items");
	    		}
	    		else{
		    		JSONObject dataObject = jsonObject.getJSONObject("data");	    		
		    		programArray = dataObject.getJSONArray("items");
	    		}
    			for(int i=0; i<programArray.length(); i++){
	    			JSONObject jObject = (JSONObject) programArray.opt(i);
	    			ProgramItem program = parseItem(jObject, "");
	    			relevantPrograms.add(program);
	    		}
	    		
	    		UploadLogger.logInfo(tag, "programSize:" + relevantPrograms.size());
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
	
	/**
	 * Returns the live list, which the next successful run clears and refills.
	 */
	public ArrayList getRelevantPrograms(){
		return relevantPrograms;
	}
}
