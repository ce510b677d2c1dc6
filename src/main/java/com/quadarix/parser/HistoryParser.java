/*
 * Parses a watch-history JSON response into three collections and keeps them in step as entries
 * are added, moved or removed. run dispatches on mode. Mode 0 rebuilds the history from the
 * inherited response, modes 1 and 2 only check the status of an operation reply, and any other
 * mode does nothing. historyList and historyIds share one order, with updated entries moved to the
 * front, and historyMap gives lookup by sid. A result code of 2 is reported after success, and 1
 * after a negative status or a JSONException.
 */
package com.quadarix.parser;

import com.quadarix.app.UploadLogger;
import com.quadarix.data.HistoryItem;
import com.quadarix.data.ItemParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryParser extends ItemParser {
	
	private String tag = "HistoryParser";

	/**
	 * Holds HistoryItem objects in the same order as historyIds, so an index found in one list can
	 * be used to remove from the other.
	 */
	private ArrayList historyList;
	
	private ArrayList historyIds;
	
	/**
	 * Maps a sid to its HistoryItem; getHistoryItem and updateHistory look entries up here.
	 */
	private Map historyMap;
	
	private int mode = 0;
	
	public HistoryParser(){
		historyList = new ArrayList();
		historyIds = new ArrayList();
		historyMap = new HashMap();
	}
	
	private void parseHistory(){
		try {
			    JSONObject jsonObject = new JSONObject(response);
		    	// The lists are cleared only after the text parses as JSON, so a malformed
		    	// response leaves the previous history in place.
		    	historyList.clear();
		    	historyIds.clear();
		    	int status = jsonObject.getInt("status");
		    	if(status >= 0){
		    		JSONArray historyArray = jsonObject.getJSONArray("data");
		    		for(int i=0; i< historyArray.length(); i++){
		    			JSONObject jObject = (JSONObject) historyArray.opt(i);
		    	
		    			HistoryItem item = new HistoryItem();
		    			// parse from JSON object
		    			item.totalTime = jObject.optInt("totalSecond");
		    			item.playPosition = jObject.optInt("second");
		    			item.episodeCount = jObject.optString("episodeCount");
		    			item.currentEpisode =  jObject.optString("episode");
		    			item.linkData = jObject.optString("link_data");
		    			item.sid = jObject.optString("sid");
		    			item.currentEpisodeSid = jObject.optString("episodeSid");
		    			item.icon = jObject.optString("icon1");
		    			item.title =  jObject.optString("title");
		    			item.category =  jObject.optString("contentType");
		    			item.time = jObject.optString("dateTime");
		    			item.score =  jObject.optString("score");
		    			// getJSONObject throws when metadata is missing, which aborts the whole
		    			// parse and reports 1, with the lists holding only the items read so far.
		    			item.metadataEpisode = jObject.getJSONObject("metadata").optString("episode");
		    		
		    			historyList.add(item);
		    			historyIds.add(item.sid);
		    			historyMap.put(item.sid, item);
		    		}
		    		UploadLogger.logInfo(tag, "historyInfoList:" + historyList.size());
					notifyResult(2);
				}
		    	else{
		    		notifyResult(1);
		    	}
			}
			catch (JSONException e) {
				notifyResult(1);
				e.printStackTrace();
				UploadLogger.logInfo(tag, "parse result error");
			}
	}
	
	private void parseOperation(){
		try {
				JSONObject jsonObject = new JSONObject(response);
				int status = jsonObject.getInt("status");
			    if(status < 0){
			    	notifyResult(1);
			    }
			    else{
				    notifyResult(2);
			    }
			}
		  catch (JSONException e) {
			notifyResult(1);
			UploadLogger.logInfo(tag, "parse operation error");
		}
	}
	
	public void updateHistory(boolean add, HistoryItem i){
		if(i == null){
			return;
		}
		
		if(add){
			// An existing entry is updated in place and moved to the front. Its index is taken
			// from historyIds before removal, so the same position is removed from historyList.
			// Example: with ids [a, b, c], an update for c finds index 2, and both lists become
			// [c, a, b].
			if(historyMap.containsKey(i.sid) && historyIds.contains(i.sid)){
				HistoryItem item = (HistoryItem) historyMap.get(i.sid);
				item.totalTime = i.totalTime;
				item.playPosition = i.playPosition;
				item.currentEpisode =  i.currentEpisode;
				item.time = i.time;
				item.currentEpisodeSid = i.currentEpisodeSid;
				
				int index = historyIds.indexOf(i.sid);
				historyIds.remove(i.sid);
				historyList.remove(index);
				
				historyList.add(0, item);
				historyIds.add(0, i.sid);
				
			}
			else{
				// A new sid is put at the front of both lists and added to the map.
				historyMap.put(i.sid, i);
				historyIds.add(0, i.sid);
				historyList.add(0, i);
			}
		}
		else{
			// Nothing happens when the sid is not in the map.
			if(historyMap.containsKey(i.sid)){
				historyMap.remove(i.sid);
				historyList.remove(i);
				historyIds.remove(i.sid);
			}
		}
	}
	
	public HistoryItem getHistoryItem(String sid){
		if(historyMap.containsKey(sid)){
			return (HistoryItem) historyMap.get(sid);
		}
		
		return null;
	}
	
	public void clear(){
		historyList.clear();
		historyIds.clear();
		historyMap.clear();
	}
	
	public void setMode(int mode){
		this.mode = mode;
	}
	
	@Override
	public void run(){
		switch(mode){
		case 0:
			parseHistory();
			break;
		case 1:
		// Modes 1 and 2 share the same status-only check.
		case 2:
			parseOperation();
			break;
		default:
			break;
		}                                                                                                                                                               
		
	}
}
