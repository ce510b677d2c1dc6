/*
 * Parses a subject page layout into the shared Topic: the first subject page's regions become
 * SubjectRegion entries in related, and the items listed under the first region's objectCode
 * become Actor entries in items. The Topic fields are reused loosely, with name holding the
 * background image and count the object type. Any exception, including a bad number in a location,
 * reports 1; otherwise 2.
 */
package com.quadarix.parser;

import com.quadarix.app.UploadLogger;
import com.quadarix.data.Actor;
import com.quadarix.data.ItemParser;
import com.quadarix.data.SubjectRegion;
import com.quadarix.data.Topic;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubjectParser extends ItemParser {

	private String tag = "SubjectParser";

	private Topic subject = new Topic();

	private static SubjectParser instance = null;

	public static SubjectParser getInstance() {
		if (instance == null) {
			instance = new SubjectParser();
		}
		return instance;
	}

	/**
	 * Empties the lists in place rather than replacing them, so references already handed out see
	 * the cleared lists.
	 */
	public void clear() {
		subject.name = "";
		subject.count = 0;
		if ( subject.related != null ) {
			subject.related.clear();
		}
		if ( subject.items != null ) {
			subject.items.clear();
		}
	}

	@Override
	public void run() {
		try {
			JSONObject root = new JSONObject(response);

			String objCode = "";

			JSONObject subjectContent = root.getJSONObject("subject");
			JSONArray subjectPages = subjectContent.getJSONArray("subjectPages");
			
			// Only the first page is read; with no pages, name, count and related keep their
			// previous values.
			if ( 0 < subjectPages.length() ) {
				JSONObject page = (JSONObject)subjectPages.opt(0);
				
				subject.name = page.getString("backgroundImage");
				// -1 marks the object type as unset, so the first region's objectType is the one
				// kept.
				subject.count = -1;
				subject.related = new ArrayList();

				JSONArray items = page.getJSONArray("subjectRegions");
				for ( int j = 0; j < items.length(); ++j ){
					SubjectRegion sr = new SubjectRegion();

					JSONObject item = (JSONObject)items.opt(j);
					// get location ( x,y,x1,y1 ) -> ( x,y,w,h )
					String s = item.getString("location");
					String[] splits = s.split(",");

					sr.x = Integer.parseInt(splits[0]);
					sr.y = Integer.parseInt(splits[1]);
					// For location 10,20,110,70 this gives x 10, y 20, width 100 and height 50.
					sr.width = Integer.parseInt(splits[2]) - sr.x;
					sr.height = Integer.parseInt(splits[3]) - sr.y;

					// item width&height
					sr.itemWidth = item.getInt("item_width");
					sr.itemHeight = item.getInt("item_height");

					// value
					sr.value = item.getString("value");

					// object type
					if ( subject.count == -1 ) {
						subject.count = item.getInt("objectType");
					}
					
					// object code
					if ( objCode.length() == 0 ) {
						// Only the first region's objectCode is kept, and it picks the array read
						// from subjectItems below.
						objCode = item.getString("objectCode");
					}
					
					// page size
					sr.pageSize = item.getInt("pageSize");

					// colors
					sr.showFontColor = item.getString("showFontColor"); 
					sr.hidFontColor = item.getString("hidFontColor");

					subject.related.add(sr);
				}
			}
			
			JSONObject subjectItems = subjectContent.getJSONObject("subjectItems");
			if ( subjectItems != null ) {
				subject.items = new ArrayList();

				JSONArray datas = subjectItems.optJSONArray(objCode);
				if ( datas != null ) {
					for ( int k = 0; k < datas.length(); ++k ){
						Actor actor = new Actor();
						
						JSONObject data = (JSONObject)datas.opt(k);
						// Actor fields hold item data here: photo the icon, role the sid, name the
						// title and id the content type.
						actor.photo = data.getString("item_icon1");
						actor.role = data.getString("item_sid");
						actor.name = data.getString("title");
						actor.id = data.getString("item_contentType");
						
						subject.items.add(actor);
					}
				}
			}

			this.notifyResult(2);

		} catch (Exception e) {
			this.notifyResult(1);
			UploadLogger.logInfo(tag, "parse error");
		}
	}

}
