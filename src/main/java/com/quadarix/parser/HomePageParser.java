/*
 * Parses a home-page JSON response into a list of Season groups, each holding the PositionItem
 * entries of one position. run reads status, then position.positions, and for each position its
 * positionItems, filling recommendList. A result code of 2 is reported after success. 1 is
 * reported after a negative status or any JSONException, including a missing key, since getString
 * and getInt throw on absent fields. getInstance lazily creates one shared instance, though the
 * constructor is also public.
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

public class HomePageParser extends ItemParser{
	private String tag = "HomePageParser";

	private static HomePageParser parser = null;
	
	private ArrayList recommendList;
	
	 public static HomePageParser getInstance(){
		if(parser == null){
			parser = new HomePageParser();
		}
		return parser;
	}
	
	public HomePageParser(){
		recommendList = new ArrayList();
	}

	@Override
	public void run(){
		
		try {
			JSONObject jsonObject = new JSONObject(response);
	    	
	    	int count = jsonObject.getInt("status");
	    	if(count >= 0){
	    		// The list is cleared before the positions are read, so a JSON error part way
	    		// through leaves recommendList holding only the seasons completed so far.
	    		recommendList.clear();
	    		JSONObject positionObject = jsonObject.getJSONObject("position");	    		
	    		JSONArray positions = positionObject.getJSONArray("positions");
	    		
	    		for(int i=0; i<positions.length(); i++){
	    			JSONObject jObject = (JSONObject) positions.opt(i);
	    			
	    			Season season = new Season();
	    			season.name = jObject.getString("code");
	    			season.number = jObject.getInt("type");
	    			// The position title goes into icon, and code and type go into name and
	    			// number; the log line below prints this title.
	    			season.icon = jObject.getString("title");
					season.episodes = new ArrayList();
					
					JSONArray items = jObject.getJSONArray("positionItems");
		    		for(int j= 0;j< items.length();j++){
		    			PositionItem view = new PositionItem();
		    			// jObject is reused for each item. The season's own fields were already
		    			// read, so overwriting the variable here does not affect them.
		    			jObject = (JSONObject) items.opt(j);
		    			
		    			view.picType = jObject.getInt("picType");
	    		        // picType chooses where the value comes from: 0 reads value, 1 reads
	    		        // icon1, and any other type stores an empty string.
	    		        switch(view.picType){
	    		        case 0:
	    			           view.value = jObject.getString("value");
	    			           break;
	    		        case 1: 
	    			           view.value = jObject.getString("icon1");
	    			           break;
	    		        default:
	    			           view.value = "";
	    			           break;
	    		        }
	    		        view.isHd = jObject.getInt("item_isHd");
	    		        view.type = jObject.getInt("type");
	    		        view.duration = jObject.getInt("item_duration");
	    		        view.info = jObject.getString("position_info");
	    		        view.tag = jObject.getString("position_tag");
	    		        view.contentType = jObject.getString("item_contentType");
	    		        view.linkType = jObject.getInt("link_type");
	    		        view.sid = jObject.getString("item_sid");
	    		    
			    		view.title = jObject.getString("title");
			    		view.score = jObject.getString("item_score");
			    		view.episodeCount = jObject.getString("item_episodeCount");
			    		view.episode = jObject.getString("item_episode");
			    		view.linkValue = jObject.getString("link_value");
			    		season.episodes.add(view);
		    		}
	    			recommendList.add(season);
	    			UploadLogger.logInfo(tag, "recommend title:" + season.icon + " size:" + season.episodes.size());
	    		}
	    		
	    		UploadLogger.logInfo(tag, "recommendList size:" + recommendList.size());
			    
				notifyResult(2);
			}else{
				notifyResult(1);
			}
		}
		catch (JSONException e) {
			UploadLogger.logInfo(tag, "parse error");
			notifyResult(1);
		}
	}
}
