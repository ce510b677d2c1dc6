/*
 * Parses three kinds of live-channel JSON responses, chosen by setting mode before run is called:
 * channel groups, the dated schedule of one channel, and one programme entry per channel code.
 * Each parse reads the inherited response and fills its own collection. channelGroups is rebuilt,
 * channelListMap gains or replaces one entry keyed by the channel sid, and programMap is rebuilt
 * keyed by channel code. A result code of 2 is reported after success. 1 is reported after a
 * negative status, an empty array or a JSONException, and an unknown mode only logs.
 */
package com.quadarix.parser;

import com.quadarix.app.UploadLogger;
import com.quadarix.data.ChannelInfo;
import com.quadarix.data.ChannelProgram;
import com.quadarix.data.Group;
import com.quadarix.data.ItemParser;
import com.quadarix.data.Rank;
import com.quadarix.data.SectionInfo;
import com.quadarix.data.Tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveChannelParser extends ItemParser {
	private String tag = "LiveChannelParser";	
	
	/**
	 * One SectionInfo per group, each holding its ChannelInfo entries.
	 */
	private ArrayList channelGroups;
	
	/**
	 * Maps a channel sid to its list of Group objects, one per playDate.
	 */
	private Map channelListMap;
	
	/**
	 * Maps a channel code to a Rank whose fields carry begin time, end time and title.
	 */
	private Map programMap;
	
	private int mode = 0; // 0: channel groups, 1: channel list, 2: program list
	
	private Map cache;
	
	public LiveChannelParser(){
		channelGroups = new ArrayList();
		channelListMap = new HashMap();
		programMap = new HashMap();
		cache = new HashMap();
	}
	
	private void parseChannelGroups(){
		try {
			JSONObject jsonObject = new JSONObject(response);
	    	// Cleared before the status is checked, so a negative status leaves channelGroups
	    	// empty, while a JSON error part way through leaves the groups read so far.
	    	channelGroups.clear();
	    	int status = jsonObject.getInt("status");
	    	if(status >= 0){
	    		JSONArray groupArray = jsonObject.getJSONArray("ChannelGroupList");
	    		for(int i=0; i< groupArray.length(); i++){
	    			JSONObject jObject = (JSONObject) groupArray.opt(i);
	    	
	    			SectionInfo item = new SectionInfo();
	    			item.name = jObject.getString("name");
	    			item.entries = new ArrayList();
	    			
	    			JSONArray channelArray = jObject.getJSONArray("channelList");
	    			
	    			for(int j=0; j< channelArray.length(); j++){
	    		      JSONObject eObject = (JSONObject) channelArray.opt(j);
	    		        
	    		      ChannelInfo info = new ChannelInfo();
	    		      info.index = eObject.getInt("index");
	    		      info.lookBack = false;
	    		      // isLookBack is an int: only the value 1 sets lookBack, and any other value
	    		      // leaves it false.
	    		      int state = eObject.getInt("isLookBack");
	    		      if(state == 1){
	    		    	  info.lookBack = true; 	    		    	  
	    		      }
	    		      info.positionCode = eObject.getString("positionCode");
	    		      info.sid = eObject.getString("sid");
	    		      info.station = eObject.getString("station");
	    		      info.stationCode = eObject.getString("stationCode");
	    		      info.logo =  eObject.getString("logo");
	    		      info.icon =  eObject.getString("icon1");
	    		      info.streamings = new ArrayList();

	    		      JSONArray streamingArray = eObject.getJSONArray("streamings");
	    		      for(int k=0; k< streamingArray.length(); k++){
	    		    	  JSONObject streamObject = (JSONObject) streamingArray.opt(k);
		    		        
	    		    	  // Each streaming source is stored as a Tag, with source in id,
	    		    	  // sourceCode in name and url in icon.
	    		    	  Tag streaming = new Tag();
	    		    	  streaming.id = streamObject.getString("source");
	    		    	  streaming.name = streamObject.getString("sourceCode");
	    		    	  streaming.icon = streamObject.getString("url");
	    		    	  info.streamings.add(streaming);
	    		      }	    		      
	    			  item.entries.add(info);
	    			  // Logs once per channel, with the running size of the group.
	    			  UploadLogger.logInfo(tag, "name:" + item.name + " channelSize:" + item.entries.size());
                    }
	    			
	    			channelGroups.add(item);
	    		}
	    		UploadLogger.logInfo(tag, "channelList:" + channelGroups.size());
				notifyResult(2);
			}
	    	else{
	    		notifyResult(1);
	    	}
		}
		catch (JSONException e) {
			notifyResult(1);
			UploadLogger.logInfo(tag, "parse channelList error");
		}
	}
	
	private void parseChannelList(){
		try {
				JSONObject jsonObject = new JSONObject(response);
				
				int status = jsonObject.getInt("status");
			    if(status < 0){
			    	notifyResult(1);
				}
			    else{
				    JSONArray groupArray = jsonObject.getJSONArray("ChannelList");
		    		// An empty ChannelList is treated as a failure, and nothing is stored.
		    		if(groupArray.length() == 0){
		    			notifyResult(1);
		    			return;
		    		}
		    		
		    		ArrayList list = new ArrayList();
		    
		    		// Only the first element of ChannelList is read; any further channels in the
		    		// same response are ignored.
		    		JSONObject gObject = (JSONObject) groupArray.opt(0);
		    		
		    		// The channel's sid becomes the key in channelListMap, so a later response for
		    		// the same sid replaces its list.
		    		String cCode = gObject.getString("sid");
		    		JSONArray array = gObject.getJSONArray("channelItems");
    		    	for(int j=0; j< array.length(); j++){
    		    		JSONObject obj = (JSONObject) array.opt(j);
    		    		Group group = new Group();
    		    		// playDate becomes the group name, so each Group collects the programmes
    		    		// of one date.
    		    		group.name = obj.getString("playDate");
    		    		group.items = new ArrayList();
    		    		JSONArray itemArray = obj.getJSONArray("items");
    		    		for(int k=0; k< itemArray.length(); k++){
    		    			JSONObject oObject = (JSONObject) itemArray.opt(k);
    		    			ChannelProgram program = new ChannelProgram();
    		    			program.isHD = oObject.getInt("isHD");
    		    			program.itemSid = oObject.getString("itemSid");
    		    			program.contentType = oObject.getString("contentType");
    		    			program.title = oObject.getString("title");
    		    			program.channelCode = oObject.getString("channelCode");
    		    			program.score = oObject.getString("score");
    		    			program.icon = oObject.getString("icon1");
    		    			program.duration = oObject.getString("duration");
    		    			program.status = oObject.getString("status");
    		    			program.beginTime = oObject.getString("beginTime");
    		    			program.lookBackTime = oObject.getString("lookBackTime");;

	    		    		JSONArray urlArray = oObject.getJSONArray("lookBackUrl");
	    		    		program.lookBackUrl = new ArrayList();
	    		    		for(int n=0; n< urlArray.length(); n++){
	    		    			JSONObject uObject = (JSONObject) urlArray.opt(n);
	    		    			// Look-back URLs reuse Tag as the streamings do, but name is left
	    		    			// empty because only source and url are read.
	    		    			Tag streaming = new Tag();
	    		    			streaming.id = uObject.getString("source");
	    		    			streaming.name = "";
	    		    			streaming.icon = uObject.getString("url");
	    		    			program.lookBackUrl.add(streaming);
	    		    		}
	    		    		
	    		    		group.items.add(program);	
    		    		}
    		        
    		        
    		    		UploadLogger.logInfo(tag, "playDate:" + group.name + " size:" + group.items.size());
    		    		list.add(group);
    		    		
	    		     }
	    		
	    		     // The map is written only after every date parses, so a JSON error leaves any
	    		     // earlier list for this channel unchanged.
	    		     channelListMap.put(cCode, list);
	    		     UploadLogger.logInfo(tag, "channelCode:" + cCode + " size:" + list.size());
	    		
				     notifyResult(2);
			     }
			}
		  catch (JSONException e) {
			notifyResult(1);
			UploadLogger.logInfo(tag, "parse channelList error");
		}
	}
	
	private void parseProgramList(){
		try {
			JSONObject jsonObject = new JSONObject(response);
			int status = jsonObject.getInt("status");
			if(status < 0){
				notifyResult(1);
			}
			else{
				 JSONArray itemArray = jsonObject.getJSONArray("items");
				 // An empty items array reports failure and keeps the previous programMap, because
				 // clearing comes after this check.
				 if(itemArray.length() == 0){
					notifyResult(1);
					return;
				 }
				
				 programMap.clear();
				
				 for(int i=0; i< itemArray.length(); i++){
					JSONObject oObject = (JSONObject) itemArray.opt(i);
					// Rank holds beginTime in id, endTime in title and the programme title in
					// icon.
					Rank program = new Rank();
					program.id = oObject.optString("beginTime");
					program.title = oObject.optString("endTime");
					program.icon = oObject.optString("title");
					// Entries are keyed by channelCode, so two items with the same code keep only
					// the later one. optString gives an empty string for a missing key instead of
					// throwing.
					programMap.put(oObject.optString("channelCode"), program);
					
				 } 
		    	
		    	notifyResult(2);
			}
		  }
		catch (JSONException e) {
			notifyResult(1);
			UploadLogger.logInfo(tag, "parse liveplayProgramList error");
		}
	}
	
	public void clear(){
		channelGroups.clear();
		channelListMap.clear();
		programMap.clear();
	}
	
	public void setMode(int mode){
		this.mode = mode;
	}
	
	@Override
	public void run(){
		switch(mode){
		case 0:
			parseChannelGroups();
			break;
		case 1:
			parseChannelList();
			break;
		case 2: 
			parseProgramList();
			break;
		default:
			UploadLogger.logInfo(tag, "parse error");
			break;
		}
		
	}
}
