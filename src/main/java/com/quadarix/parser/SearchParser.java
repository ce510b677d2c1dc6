/*
 * Parses three kinds of search response, chosen by type: hot keywords (1), full search results (2)
 * and a person's works (4). run dispatches on type; each helper reports 1 on failure, directly or
 * through parseCategory, and returns false so run stops, while success ends with run reporting 2.
 * Other type values parse nothing and report 2 straight away. Results go into one shared
 * PageResult of six categories plus a person section and an empty flag, and person works are kept
 * per name in personResults. setType must be called before run, and setType(2) is what gives
 * result fresh lists for results parsing.
 */
package com.quadarix.parser;

import com.quadarix.app.UploadLogger;
import com.quadarix.data.Caption;
import com.quadarix.data.Category;
import com.quadarix.data.CategoryNames;
import com.quadarix.data.Credit;
import com.quadarix.data.ItemParser;
import com.quadarix.data.PageResult;
import com.quadarix.data.ProgramItem;
import com.quadarix.data.Section;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchParser extends ItemParser {

	private String tag = "SearchParser";
	
	/**
	 * 0 until setType is called, which matches no case in run or reset.
	 */
	private int type = 0;
	
	/**
	 * Each Credit here carries searchCode as name, contentType as avatarUrl and title as role.
	 */
	private ArrayList hotKeywords = new ArrayList();
	private PageResult result = new PageResult();
	private Map personResults = new HashMap();

	
	/**
	 * Keeps only items whose parsed contentType equals the key of the array they came from, so an
	 * item under movietv that parses as another type is dropped. On any exception the category is
	 * not added and 1 is reported; the caller sees that through the item count.
	 */
	private void parseCategory(JSONObject root, String contentType, String title) {
		try {
			Category category = new Category();
			JSONArray items = root.getJSONArray(contentType);
			
			category.name = title;
			category.items = new ArrayList();

			int size = 0;
			
			for ( int i = 0; i < items.length(); ++i ) {
				JSONObject item = (JSONObject)items.opt(i);
				
				ProgramItem programItem = parseItem(item, "");
				if ( contentType.equals( programItem.contentType ) ) {
					category.items.add(programItem);
					size += 1;
				}
			}
			
			// empty stays true only while every category so far was empty.
			if ( size > 0 && result.empty ) {
				result.empty = false;
			}

			// Added even with no matching items, so each successful call adds exactly one
			// category, in call order.
			result.items.add(category);
			
			UploadLogger.logInfo(tag, "parse result "+contentType+" size:"+size);
			UploadLogger.logInfo(tag, "result is Ok:"+result.empty);
		} catch (Exception e) {
			this.notifyResult(1);
			UploadLogger.logInfo(tag, "parse result error");
		}
	}
	
	private boolean parseHotKeywords(){
		try {
			JSONObject root = new JSONObject(response);

			if ( root.getInt("status") >= 0 ) {
				// Cleared only after a non-negative status, so a failed response keeps the
				// previous keywords.
				hotKeywords.clear();
				
				JSONArray items = root.getJSONArray("keyWords");
				for (int i = 0; i < items.length(); ++i) {
					JSONObject s = (JSONObject) items.opt(i);

					Credit tag = new Credit();
					tag.name = s.getString("searchCode");
					tag.avatarUrl = s.getString("contentType");
					tag.role = s.getString("title");
					hotKeywords.add(tag);
				}
				
				return true;
			} else {
				this.notifyResult(1);
				return false;
			}
		} catch (JSONException e) {
			this.notifyResult(1);
			UploadLogger.logInfo(tag, "parse hotkey error");
			return false;
		}
	}
	private boolean parseResults(){
		try {
			JSONObject root = new JSONObject(response);

			if ( root.getInt("status") >= 0 ) {
				// Each results parse starts over, with empty true until a category or the person
				// list has entries.
				result.items.clear();
				result.empty = true;
				
				parseCategory(root, "items", CategoryNames.allGenre);
				parseCategory(root, "movietv", CategoryNames.movieTvGenre);
				parseCategory(root, "zongyi", CategoryNames.varietyGenre);
				parseCategory(root, "hot", CategoryNames.newsGenre);
				parseCategory(root, "comickids", CategoryNames.animeGenre);
				parseCategory(root, "mv", CategoryNames.musicGenre);
				
				// A category that failed to parse was not added and has already reported 1.
				if ( result.items.size() < 6 ) {
					return false;
				}
				
				//persons
				{
					JSONArray persons = root.getJSONArray("person");
					
					result.section.title = "导演演员";
					result.section.items = new ArrayList();
					
					for ( int j = 0; j < persons.length(); ++j ) {
						JSONObject person = (JSONObject)persons.opt(j);

						// Each Caption takes name as title, high as imageUrl and image as link.
						Caption cap = new Caption();
						cap.title = person.getString("name");
						cap.imageUrl = person.getString("high");
						cap.link = person.getString("image");
						result.section.items.add(cap);
					}

					// Person matches also clear empty, like a non-empty category.
					if ( result.section.items.size() > 0 && result.empty ) {
						result.empty = false;
					}
					
					UploadLogger.logInfo(tag, 
							"parse result person size:"+result.section.items.size()
							);
				}

			}else{
				this.notifyResult(1);
				return false;
			}
		} catch (JSONException e) {
			this.notifyResult(1);
			UploadLogger.logInfo(tag, "parse error");
			return false;
		}
		
		return true;
	}

	public ArrayList getHotKeywords(){
		return hotKeywords;
	}
	public void setType(int type) {
		this.type = type;
		
		if ( type == 2 ) {
			result.items = new ArrayList();
			result.section = new Section();
		}
	}
	public PageResult getResult(){
		return result;
	}
	
	/**
	 * Clears only the store matching the current type; type 1 keywords are left for the next parse
	 * to clear.
	 */
	public void reset(){
		switch ( type ) {
		case 2:
			result.items.clear();
			result.section.items.clear();
			result.section.title = "";
			break;
		case 4:
			personResults.clear();
			break;
		}
	}

	public boolean parsePersonWorks() {
		try {
			JSONObject root = new JSONObject(response);

			if ( root.getInt("status") >= 0 ) {
				ArrayList works = new ArrayList();
				
				// Works are collected even when actor is empty, but are stored only for a
				// non-empty name, and the call still succeeds.
				String name = root.getJSONObject("metadata").getString("actor");

				JSONArray items = root.getJSONArray("items");
				for ( int i = 0; i < items.length(); ++i ) {
					ProgramItem item = parseItem((JSONObject)items.opt(i), "");
					works.add(item);
				}
				
				if ( name.length() > 0 ) {
					personResults.put(name, works);
				}
				
				UploadLogger.logInfo(tag, "person:"+name+" size:"+works.size());
				
			} else {
				this.notifyResult(1);
				return false;
			}
		} catch (JSONException e) {
			this.notifyResult(1);
			UploadLogger.logInfo(tag, "parse error");
			return false;
		}
		
		return true;
	}
	
	@Override
	public void run() {
		switch ( type ) {
		case 1:
			if ( !this.parseHotKeywords() ) {
				return;
			}
			break;
		case 2:
			if ( !this.parseResults() ) {
				return;
			}
			break;
		case 4:
			if ( !this.parsePersonWorks() ) {
				return;
			}
			break;
		}

		this.notifyResult(2);
	}

}
