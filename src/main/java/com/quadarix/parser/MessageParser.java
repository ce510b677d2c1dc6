/*
 * Parses a message-list response into EpisodeInfo objects held in messages. run clears the list
 * first, then on a non-negative status reads every element of data and reports 2; a negative
 * status or a JSONException reports 1. getMessages returns this same list object, so its contents
 * change on each run.
 */
package com.quadarix.parser;

import com.quadarix.app.UploadLogger;
import com.quadarix.data.EpisodeInfo;
import com.quadarix.data.ItemParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser extends ItemParser{
	private String tag = "MessageParser";

	private static MessageParser parser = null;
	
	private ArrayList messages;
	
	 public static MessageParser getInstance(){
		if(parser == null){
			parser = new MessageParser();
		}
		return parser;
	}
	
	public MessageParser(){
		messages = new ArrayList();
	}

	@Override
	public void run(){
		try {
			JSONObject jsonObject = new JSONObject(response);
			
			// Clearing before the status check means a failed status leaves the list empty, and a
			// JSON error leaves only the messages read so far.
			messages.clear();
			int status = jsonObject.getInt("status");
			if(status >= 0){
		    	
		        JSONArray list = jsonObject.getJSONArray("data");
		        for(int i=0; i< list.length(); i++){
		        	JSONObject jObject = (JSONObject) list.opt(i);
		        	EpisodeInfo episode = new EpisodeInfo();
		        	// Response keys go into differently named fields: type to index, sid to icon,
		        	// content to sid, url to title, createTime to duration, title to score and
		        	// icon to subtitle.
		        	episode.index = jObject.getInt("type");
		        	episode.icon = jObject.getString("sid");
		        	episode.sid = jObject.getString("content");
		        	episode.title = jObject.getString("url");
		        	episode.duration = jObject.getString("createTime");
		        	episode.score = jObject.getString("title");
		        	episode.subtitle = jObject.getString("icon");
		        	messages.add(episode);
		        	
		        	UploadLogger.log(tag, "content:" + episode.sid, 1);
		        }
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
	
	public ArrayList getMessages(){
		return messages;
	}
}
