/*
 * Handles three kinds of collection response, chosen by step: a list of collected programs grouped
 * by content type, a plain status reply, and a has-collect check. The list parse fills two maps
 * keyed by contentType: one holds ProgramItem lists and the other holds the matching sid lists in
 * the same order. Each parse reports 2 on success and 1 on a negative status or any exception.
 */
package com.quadarix.parser;

import com.quadarix.app.UploadLogger;
import com.quadarix.data.ItemParser;
import com.quadarix.data.ProgramItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectParser extends ItemParser
{
    private static CollectParser instance = null;
    private String tag = "CollectParser";
    private Map collects = new HashMap();
    private Map contentIds = new HashMap();
    /**
     * Result of the latest has-collect parse; a negative status leaves the previous value in
     * place.
     */
    private boolean hasCollect = false;
    /**
     * Selects the parse that run performs; values outside 0 to 2 run nothing and report no result.
     */
    private int step = 0;
    private boolean pending = false;

    public CollectParser() {
    }

    public static CollectParser getInstance() {
        if(instance == null) {
            instance = new CollectParser();
        }

        return instance;
    }

    private void parseCollects() {
        try {
            JSONObject e = new JSONObject(this.response);
            if(e.getInt("status") >= 0) {
                // Both maps are cleared before data is read, so an exception midway reports 1
                // while keeping the groups parsed so far.
                this.collects.clear();
                this.contentIds.clear();
                JSONArray data = e.getJSONArray("data");

                for(int i = 0; i < data.length(); ++i) {
                    JSONObject jo = (JSONObject)data.opt(i);
                    String contentType = jo.getString("contentType");
                    JSONArray metadata = jo.getJSONArray("metadata");
                    ArrayList items = new ArrayList();
                    ArrayList ids = new ArrayList();

                    // Every program field is required; a program missing any of them aborts the
                    // whole parse with result 1.
                    for(int j = 0; j < metadata.length(); ++j) {
                        ProgramItem item = new ProgramItem();
                        JSONObject program = (JSONObject)metadata.opt(j);
                        item.isHd = program.getInt("isHd");
                        item.duration = program.getInt("duration");
                        item.sid = program.getString("sid");
                        item.title = program.getString("title");
                        item.score = program.getString("score");
                        item.icon = program.getString("icon1");
                        item.episode = program.getString("episode");
                        item.episodeCount = program.getString("episodeCount");
                        item.contentType = program.getString("contentType");
                        item.actor = program.getString("actor");
                        items.add(item);
                        ids.add(item.sid);
                    }

                    // A repeated contentType replaces the earlier group in both maps.
                    this.collects.put(contentType, items);
                    this.contentIds.put(contentType, ids);
                    UploadLogger.logInfo(this.tag, "collect contentType:" + contentType + " itemSize:" + items.size());
                }

                this.notifyResult(2);
            } else {
                this.notifyResult(1);
            }
        } catch (Exception ex) {
            this.notifyResult(1);
        }

    }

    /**
     * Only the sign of status matters: 0 or above reports 2 and below 0 reports 1, while
     * unparsable JSON also gives 1.
     */
    private void parseStatus() {
        try {
            JSONObject e = new JSONObject(this.response);
            if(e.getInt("status") < 0) {
                this.notifyResult(1);
            } else {
                this.notifyResult(2);
            }
        } catch (Exception ex) {
            this.notifyResult(1);
        }

    }

    private void parseHasCollect() {
        try {
            JSONObject e = new JSONObject(this.response);
            if(e.getInt("status") < 0) {
                this.notifyResult(1);
            } else {
                // Reset before data is read, so a missing data object leaves it false; only a
                // hasCollect of exactly 1 sets it true, so 2 stays false.
                this.hasCollect = false;
                JSONObject data = e.getJSONObject("data");
                if(data.getInt("hasCollect") == 1) {
                    this.hasCollect = true;
                }

                this.notifyResult(2);
            }
        } catch (Exception ex) {
            this.notifyResult(1);
        }

    }

    public void clear() {
        this.collects.clear();
        this.contentIds.clear();
    }

    @Override
    public void run() {
        switch(this.step) {
            case 0:
                this.parseCollects();
                break;
            case 1:
                this.parseStatus();
                break;
            case 2:
                this.parseHasCollect();
                break;
            default:
                break;
        }
    }
}
