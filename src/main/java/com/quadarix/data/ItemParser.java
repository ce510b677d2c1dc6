/*
 * Converts one item's JSON object into a ProgramItem through parseItem. Separately, it carries a
 * one-shot listener: notifyResult posts a result code to ItemParserHandler, which passes it to the
 * listener on the handler's thread and then clears the listener.
 */
package com.quadarix.data;

import android.os.Handler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quadarix.app.ResultCallback2;

public class ItemParser implements Runnable {

	/**
	 * Bound to the constructing thread's Looper, so listener calls happen on that thread.
	 */
	private Handler handler = new ItemParserHandler(this);

	public ResultCallback2 listener = null;
	
	public String response = "";
	
	/**
	 * Fields read with opt* fall back to 0 or an empty string. Fields read with get* throw
	 * JSONException on a missing key or a wrong type; the catch swallows it and returns the item
	 * with every later field left unset. Each list is created empty before its key is checked, so
	 * an absent array key yields an empty list.
	 */
	public ProgramItem parseItem(JSONObject data, String type) {
		ProgramItem item = new ProgramItem();
		try {
		// General fields
		item.isHd = data.optInt("item_isHd");
		item.duration = data.optInt("item_duration");
		item.sid = data.optString("item_sid");
		item.title = data.optString("item_title");
		item.score = data.optString("item_score");
		item.icon = data.optString("item_icon1");
		item.episode = data.optString("item_episode");
        item.episodeCount = data.optString("item_episodeCount");
        item.displayTitle = data.optString("item_title");
        // type must be non-null, because a null type throws NullPointerException, which the
        // JSONException catch does not cover. A non-empty type overrides item_contentType. An
        // empty type requires that key in the JSON, or parsing stops here.
        if (type.length() > 0) {
        	item.contentType = type;
        }
        else {
        	item.contentType = data.getString("item_contentType");
        }
        if (data.has("item_type")) {
        	item.type = data.optInt("item_type");
        }
        if (data.has("item_linkType")) {
        	item.linkType = data.getInt("item_linkType");
        }
        if (data.has("high")) {
        	item.high = data.getString("high");
        }
        if (data.has("item_source")) {
        	item.source = data.optString("item_source");
        }
        if (data.has("item_actor")) {
        	item.actorText = data.optString("item_actor");
        }
        if (data.has("item_area")) {
        	item.area = data.getString("item_area"); 
        }
        if (data.has("item_year")) {
        	item.year = data.getString("item_year");
        }
        if (data.has("item_station")) {
        	item.station = data.getString("item_station");
        }
        if (data.has("item_actor")) {
        	item.actor = data.getString("item_actor");
        }
        item.tags = new ArrayList<String>();
        if (data.has("item_tag")) {
        	JSONArray t = data.getJSONArray("item_tag");
        	for (int i = 0; i < t.length(); i++) {
        		item.tags.add(t.optString(i));
            }
        }
        item.directors = new ArrayList<String>();
        if (data.has("item_director")) {
	        JSONArray d = data.getJSONArray("item_director");
	        for (int i = 0; i < d.length(); i++) {
	        	item.directors.add(d.optString(i));
	        }
        }
        item.cast = new ArrayList<String>();
        if (data.has("item_cast")) {
	        JSONArray c = data.getJSONArray("item_cast");
	        for (int i = 0; i < c.length(); i++) {
	        	item.cast.add(c.optString(i));
	        }
        }
        item.hosts = new ArrayList<String>();
        if (data.has("item_host")) {
        	JSONArray h = data.getJSONArray("item_host");
        	for (int i = 0; i < h.length(); i++) {
	        	item.hosts.add(h.optString(i));
	        }
        }
        } catch (JSONException e) {}
		return item;	
	}
	
	public ResultCallback2 getListener() {
		return listener;
	}

	/**
	 * Can be called from a worker thread; the code arrives as msg.what on the handler's thread.
	 */
	public void notifyResult(int result) {
		handler.sendEmptyMessage(result);
	}
	
	public void setListener(ResultCallback2 listener) {
		this.listener = listener;
	}
	
	public void setResponse(String response) {
		this.response = response;
	}
	public void run() {
		
	}
	
}
