/*
 * Parses one position, with its code, title and items, into a single Season that is reused across
 * runs. run reads position from the response, overwrites the Season's name and title, clears its
 * episodes and refills them from positionItems, then reports 2. A negative status or a
 * JSONException reports 1. getPosition returns that same Season object, so callers see the
 * contents of each later run.
 */
package com.quadarix.parser;

import com.quadarix.app.UploadLogger;
import com.quadarix.data.ItemParser;
import com.quadarix.data.PositionItem;
import com.quadarix.data.Season;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherViewParser extends ItemParser {
	private String tag = "OtherViewParser";
	
    private Season position;
	
	public OtherViewParser(){
		position = new Season();
		position.episodes = new ArrayList();
	}
	
	public Season getPosition(){
		return position;
	}
	

	
	@Override
	public void run(){
		try {
			JSONObject jsonObject = new JSONObject(response);
	    	int status = jsonObject.getInt("status");
	    	if(status >= 0){
	    		JSONObject positionObject = jsonObject.getJSONObject("position");
	    		position.name = positionObject.getString("code");
	    		position.icon = positionObject.getString("title");
	    		// number is set to 0 on every run; no type is read for the position.
	    		position.number = 0;
	    		// Episodes are cleared only after name and title are set, so a JSON error on a
	    		// later item leaves the new header with only the items read so far.
	    		position.episodes.clear();
	    		
		    	JSONArray items = positionObject.getJSONArray("positionItems");
		    	for(int i= 0;i< items.length();i++){
		    		JSONObject item = (JSONObject) items.opt(i);
		    		
		    		PositionItem view = new PositionItem();
		    	    view.picType = item.getInt("picType");
	    		    // Unlike the home-page parser, picType 2 is also handled here and reads icon2;
	    		    // other types store an empty string.
	    		    switch(view.picType){
	    		    case 0:
	    			    view.value = item.getString("value");
	    			    break;
	    		    case 1: 
	    			     view.value = item.getString("icon1");
	    			     break;
	    		    case 2:
	    			    view.value = item.getString("icon2");
	    			    break;
	    		    default:
	    			    view.value = "";
	    			    break;
	    		    }
		    		view.isHd = item.getInt("item_isHd");
		    		view.duration = item.getInt("item_duration");
		    		view.type = item.getInt("type");
		    		// info is left empty because this parser reads no position_info key.
		    		view.info = "";
		    	    view.contentType = item.getString("item_contentType");
		    		view.linkType = item.getInt("link_type");
		    		view.sid = item.getString("item_sid");
		    		view.title = item.getString("title");
		    		view.score = item.getString("item_score");
		    		view.episodeCount = item.getString("item_episodeCount");
		    		view.episode = item.getString("item_episode");
		    		view.linkValue = item.getString("link_value");
		    		position.episodes.add(view);
		    	}
				UploadLogger.logInfo(tag, "title:" + position.icon + " viewSize:" + position.episodes.size());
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
