/*
 * Parses a bare JSON array of comments into FilterItem objects kept in one reused list. An empty
 * array reports 1, the same as a parse error, while a non-empty one reports 2.
 */
package com.quadarix.parser;

import com.quadarix.app.UploadLogger;
import com.quadarix.data.FilterItem;
import com.quadarix.data.ItemParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoubanCommentParser extends ItemParser
{
    private static DoubanCommentParser instance = null;
    private String tag = "DoubanCommentParser";
    private ArrayList comments = new ArrayList();

    public DoubanCommentParser() {
    }

    public static DoubanCommentParser getInstance() {
        if(instance == null) {
            instance = new DoubanCommentParser();
        }

        return instance;
    }

    @Override
    public void run() {
        try {
            JSONArray e = new JSONArray(this.response);
            // Cleared before parsing, so a failure partway keeps the comments read so far.
            this.comments.clear();
            if(e.length() > 0) {
                for(int i = 0; i < e.length(); ++i) {
                    JSONObject opt = (JSONObject)e.opt(i);
                    FilterItem item = new FilterItem();
                    // FilterItem fields carry comment data: Avatar goes in id, Content in name,
                    // Datetime in value and Author in icon.
                    item.id = opt.getString("Avatar");
                    item.name = opt.getString("Content");
                    item.value = opt.getString("Datetime");
                    item.icon = opt.getString("Author");
                    this.comments.add(item);
                }

                UploadLogger.logInfo(this.tag, "commentList size:" + this.comments.size());
                this.notifyResult(2);
            } else {
                this.notifyResult(1);
            }
        } catch (JSONException ex) {
            this.notifyResult(1);
            UploadLogger.logInfo(this.tag, "parse error");
        }

    }
}
