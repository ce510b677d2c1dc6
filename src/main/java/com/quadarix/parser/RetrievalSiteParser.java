/*
 * Builds a ChannelInfo for each top-level child of a site-filter response and stores it in
 * sitesByCode, replacing the whole map on each run. Each child's filters split two ways: the one
 * coded sort fills the flat filters list, and every other filter adds its code to banners and its
 * options to a list at the same position in rankItems. Calls notifyResult with 2 after a full
 * parse, or 1 on a JSON error.
 */
package com.quadarix.parser;

import com.quadarix.app.UploadLogger;
import com.quadarix.data.ChannelInfo;
import com.quadarix.data.ItemParser;
import com.quadarix.data.LabelPair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetrievalSiteParser extends ItemParser {

	private String tag = "RetrievalSiteParser";
	private Map sitesByCode = new HashMap();

	private static RetrievalSiteParser instance = null;
	
	public static RetrievalSiteParser getInstance() {
		if (instance == null) {
			instance = new RetrievalSiteParser();
		}
		return instance;
	}
	
	public ChannelInfo getSite(String code){
		return (ChannelInfo) sitesByCode.get(code);
	}
	
	
	@Override
	public void run() {
		try {
			JSONObject root = new JSONObject(response);

			sitesByCode.clear();

			JSONArray childs = root.getJSONArray("children");

			for (int i = 0; i < childs.length(); ++i) {
				JSONObject content = (JSONObject) childs.opt(i);

				ChannelInfo site = new ChannelInfo();
				// id takes the JSON name and name takes the JSON code; the map key and the mv
				// check below both use the code value.
				site.id = content.getString("name");
				site.name = content.getString("code");
				site.banners = new ArrayList();
				site.rankItems = new ArrayList();
				site.filters = new ArrayList();

				JSONArray items = content.getJSONArray("children");
				for (int j = 0; j < items.length(); ++j) {
					JSONObject filter = (JSONObject)items.opt(j);
					// Every option becomes a LabelPair of its name and code.
					if ( filter.getString("code").equals("sort") ) {
						JSONArray subItems = filter.getJSONArray("children");
						for ( int k = 0; k < subItems.length(); ++k ) {
							JSONObject subItem = (JSONObject)subItems.opt(k);
							LabelPair pair = new LabelPair();
							pair.label = subItem.getString("name");
							pair.value = subItem.getString("code");

							site.filters.add(pair);
						}
					} else {
						// children is read before the skip, so a language filter without children
						// still ends the parse with a JSONException.
						JSONArray subItems = filter.getJSONArray("children");
						// the language filter is skipped for the mv site
						if ( site.name.equals("mv") && filter.getString("code").equals("language") ) {
							continue;
						}
						// banners and rankItems grow together, so banners.get(n) names the filter
						// whose options are rankItems.get(n).
						site.banners.add(filter.getString("code"));

						ArrayList rank = new ArrayList();
						for ( int k = 0; k < subItems.length(); ++k ) {
							JSONObject subItem = (JSONObject)subItems.opt(k);
							LabelPair pair = new LabelPair();
							pair.label = subItem.getString("name");
							pair.value = subItem.getString("code");

							rank.add(pair);
						}
						site.rankItems.add(rank);
					}
				}
				sitesByCode.put(site.name, site);
			}

			this.notifyResult(2);
			return;
		} catch (JSONException e) {
			this.notifyResult(1);
			UploadLogger.logInfo(tag, "parse error");
		}
	}

}
