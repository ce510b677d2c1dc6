/*
 * Turns a site-tree JSON response into one SearchGroup per top-level child, stored in sites under
 * its contentType, with each entry of those groups parsed into a VideoTag. Entries of type 8 also
 * have their own children parsed and kept in siteChildren under the entry's code. run reads the
 * inherited response, rebuilds sites, and then calls notifyResult with 2, or with 1 on a JSON
 * error; getSite and getSiteChildren read the maps afterwards.
 */
package com.quadarix.parser;

import com.quadarix.app.UploadLogger;
import com.quadarix.data.ItemParser;
import com.quadarix.data.SearchGroup;
import com.quadarix.data.VideoTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramSiteParser extends ItemParser {

	private String tag = "ProgramSiteParser";
	
	/**
	 * Keyed by group contentType; cleared at the start of each run.
	 */
	private Map sites = new HashMap();
	/**
	 * Keyed by the code of a type-8 entry; run does not clear it, so codes absent from a later
	 * response keep their earlier lists.
	 */
	private Map siteChildren = new HashMap();
	
	
	/**
	 * Fields are read in order inside one catch-all, so a missing name, code or type ends the read
	 * early and returns the item with the remaining fields unset instead of failing the parse.
	 */
	private VideoTag parseSiteItem(JSONObject siteItem) {
		VideoTag item = new VideoTag();
		try {
			item.title = siteItem.getString("name");			
			item.code = siteItem.getString("code");
			item.type = siteItem.getInt("type");
			if (siteItem.has("templateCode")) {
				item.templateCode = siteItem.optString("templateCode");
			} else {
				item.templateCode = "";
			}
			if ( siteItem.has("bgImage") ) {
				item.bgImage = siteItem.optString("bgImage");
			} else {
				item.bgImage = "";
			}
			
		} catch (Exception e) {
		}
		return item;
	}
	
	private static ProgramSiteParser instance = null;
	public static ProgramSiteParser getInstance() {
		if (instance == null) {
			instance = new ProgramSiteParser();
		}
		return instance;
	}
	
	public SearchGroup getSite(String siteName){
		return (SearchGroup) sites.get(siteName);
	}
	public ArrayList getSiteChildren(String code){
		return (ArrayList) siteChildren.get(code);
	}
	

	@Override
	public void run() {
		try {
			JSONObject root = new JSONObject(response);

			sites.clear();

			JSONArray childs = root.getJSONArray("children");

			for (int i = 0; i < childs.length(); ++i) {
				JSONObject content = (JSONObject) childs.opt(i);

				SearchGroup group = new SearchGroup();
				group.name = content.getString("name");
				group.url = content.getString("contentType");
				group.items = new ArrayList();
				
				JSONArray channelChildren = content.getJSONArray("children");
				for ( int j=0; j<channelChildren.length(); j++ ){
					JSONObject channelChild = (JSONObject)channelChildren.opt(j);
					VideoTag item = parseSiteItem(channelChild);
					
					// The put sits inside the loop, so a type-8 entry with an empty children array
					// gets no siteChildren entry.
					if (item.type==8){
						JSONArray jArray = channelChild.getJSONArray("children");
						ArrayList jListArrayList = new ArrayList();
						for (int j2 = 0; j2 < jArray.length(); j2++) {
							VideoTag item2 = parseSiteItem((JSONObject) jArray.opt(j2));
							jListArrayList.add(item2);
							siteChildren.put(item.code, jListArrayList);
						}
					}
					group.items.add(item);
				}
				// Only the mv group gets a fixed extra entry whose templateCode is mv_about,
				// appended after the parsed entries.
				if (group.url.equals("mv")){
					
					VideoTag itemAbout = new VideoTag();

					itemAbout.title = "关于";
					itemAbout.code = "";
					itemAbout.templateCode = "mv_about";
					itemAbout.bgImage = "";
					group.items.add(itemAbout);
				}
				
				sites.put(group.url, group);
				UploadLogger.logInfo(tag, 
							"siteName:"+group.name+
							" siteSize:"+group.items.size()
							);
			}
			
			this.notifyResult(2);
			return;
		} catch (JSONException e) {
			this.notifyResult(1);
			UploadLogger.logInfo(tag, "parse error");
		}
	}

}
