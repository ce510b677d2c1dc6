/*
 * Parses a program detail response into a single DetailInfo that getInfo hands out and every run
 * overwrites in place, so callers holding it see the latest parse. run fills scalar fields, tags,
 * hosts, directors, cast, stills, the play list, episodes and month groups in that order. It
 * reports 2 on success and 1 on a negative status or a JSON error. A failure midway leaves the
 * fields set before it updated and later ones from the previous parse. Play sources are
 * deduplicated by display name through a source-name map loaded on first use from TerminalHelper.
 */
package com.quadarix.parser;

import com.quadarix.app.TerminalHelper;
import com.quadarix.app.UploadLogger;
import com.quadarix.data.DetailInfo;
import com.quadarix.data.ItemParser;
import com.quadarix.data.Link;
import com.quadarix.data.ListHolder;
import com.quadarix.data.NamedValue;
import com.quadarix.data.SearchResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailParser extends ItemParser
{
    private static DetailParser instance = null;
    private String tag = "DetailParser";
    private DetailInfo info = new DetailInfo();
    /**
     * Maps raw source keys to display names; filled lazily by loadSourceNames.
     */
    private Map sourceNames = new HashMap();

    /**
     * Expects playList to be empty on entry, which run ensures by clearing it first, so each index
     * in the seen-name list e matches the same index in playList; baiduLoc relies on this.
     */
    private void parseMediaFiles(JSONArray mediaFiles) {
        // Errors are swallowed here: entries added before a failure stay in playList, and run goes
        // on normally.
        try {
            ArrayList e = new ArrayList();
            this.loadSourceNames();
            e.clear();
            int baiduExist = 0;
            int baiduLoc = -1;

            for (int i = 0; i < mediaFiles.length(); ++i) {
                JSONObject opt = (JSONObject) mediaFiles.opt(i);
                NamedValue srcMap = new NamedValue();
                srcMap.key = opt.getString("source");
                srcMap.value = opt.getString("url");
                // A source is skipped when its display name, or its raw key if it has no mapping,
                // was already seen; the stored entry keeps its raw key, and only the deduplication
                // uses the name.
                String srcName = (String) this.sourceNames.get(srcMap.key);
                if (srcName != null) {
                    if (e.contains(srcName)) {
                        continue;
                    }
                } else if (e.contains(srcMap.key)) {
                    continue;
                }

                if (srcName == null) {
                    srcName = srcMap.key;
                }

                // Counts the two names baiduyun1 and baiduyun2 and remembers the last one's index;
                // because duplicates are skipped the count is at most 2. With baiduyun1 alone at
                // index 0 the count is 1 and that entry is renamed; with both names present,
                // neither is renamed.
                if (srcName.equals("baiduyun1")) {
                    ++baiduExist;
                    baiduLoc = e.size();
                } else if (srcName.equals("baiduyun2")) {
                    ++baiduExist;
                    baiduLoc = e.size();
                }

                e.add(srcName);
                UploadLogger.logInfo("detail", "src:" + srcMap.key + " playurl:" + srcMap.value);
                this.info.playList.add(srcMap);
            }

            // A single Baidu variant is shown under the common source name
            if (baiduExist == 1 && baiduLoc >= 0) {
                ((NamedValue) this.info.playList.get(baiduLoc)).key = "baiduyun";
            }

            e.clear();
        } catch (Exception ex) {
        }

    }

    /**
     * Lists are created once here; run clears and refills them, so their identities stay the same
     * across parses.
     */
    public DetailParser() {
        this.info.directors = new ArrayList();
        this.info.actors = new ArrayList();
        this.info.tags = new ArrayList();
        this.info.stills = new ArrayList();
        this.info.monthGroup = new ArrayList();
        this.info.episodeGroup = new ArrayList();
        this.info.playList = new ArrayList();
        this.info.hosts = new ArrayList();
        this.sourceNames.clear();
    }

    public static DetailParser getInstance() {
        if(instance == null) {
            instance = new DetailParser();
        }

        return instance;
    }

    /**
     * Fetches the map only while it is empty, so a non-empty map is loaded once and reused, while
     * an empty result is fetched again on the next call.
     */
    private void loadSourceNames() {
        if(this.sourceNames.size() > 0) {
            ;
        } else {
            this.sourceNames = TerminalHelper.getSourceCodeMap();
        }

    }

    public DetailInfo getInfo() {
        return this.info;
    }

    @Override
    public void run() {
        try {
            JSONObject e = new JSONObject(this.response);
            if(e.getInt("status") >= 0) {
                // Every key read with getString or getInt below is required; a missing one throws
                // and reports 1.
                JSONObject metadata = e.getJSONObject("program").getJSONObject("metadata");
                this.info.isHd = metadata.getInt("isHd");
                this.info.duration = metadata.getInt("duration");
                this.info.episodeCount = metadata.getString("episodeCount");
                this.info.episode = metadata.getString("episode");
                this.info.sid = metadata.getString("sid");
                this.info.type = metadata.getString("contentType");
                this.info.title = metadata.getString("title");
                this.info.imgUrl = metadata.getString("icon1");
                this.info.content = metadata.getString("intro");
                this.info.area = metadata.getString("area");
                this.info.year = metadata.getString("year");
                this.info.score = metadata.getString("score");
                this.info.year = metadata.getString("year");
                this.info.doubanId = metadata.getString("doubanId");
                this.info.hasTrailer = false;
                // description is written only when actor exists, so otherwise it keeps the value
                // from the previous parse.
                if(metadata.has("actor")) {
                    this.info.description = metadata.getString("actor");
                }

                // optInt gives 0 when type is absent, so hasTrailer is true only for an explicit
                // type 2.
                if(metadata.optInt("type") == 2) {
                    this.info.hasTrailer = true;
                }

                // Only the exact string 1 yields isTimeItem 1; anything else gives 0.
                if(metadata.getString("isTimeItem").equals("1")) {
                    this.info.isTimeItem = 1;
                } else {
                    this.info.isTimeItem = 0;
                }

                JSONArray tag = metadata.getJSONArray("tag");
                this.info.tags.clear();

                int honor;
                for(honor = 0; honor < tag.length(); ++honor) {
                    this.info.tags.add(tag.optString(honor));
                }

                this.info.hosts.clear();
                // hosts is cleared even when honor is missing, and at most two honors are kept, so
                // four give only the first two.
                if(metadata.has("honor")) {
                    JSONArray jsonarray3 = metadata.getJSONArray("honor");

                    for (int cast = 0; cast < jsonarray3.length(); ++cast) {
                        this.info.hosts.add(jsonarray3.getString(cast));
                        if (this.info.hosts.size() == 2) {
                            break;
                        }
                    }
                }

                JSONArray jsonarray1 = metadata.getJSONArray("director");
                this.info.directors.clear();

                int cast1;
                for(cast1 = 0; cast1 < jsonarray1.length(); ++cast1) {
                    this.info.directors.add(jsonarray1.optString(cast1));
                }

                JSONArray jsonarray4 = metadata.getJSONArray("cast");
                this.info.actors.clear();

                for(cast1 = 0; cast1 < jsonarray4.length(); ++cast1) {
                    this.info.actors.add(jsonarray4.optString(cast1));
                }

                JSONArray jsonarray5 = metadata.getJSONArray("Stills");
                this.info.stills.clear();

                for(cast1 = 0; cast1 < jsonarray5.length(); ++cast1) {
                    JSONObject still = (JSONObject)jsonarray5.opt(cast1);
                    Link link = new Link();
                    link.title = still.getString("title");
                    link.image = still.getString("picUrl");
                    link.url = still.getString("desc");
                    this.info.stills.add(link);
                }

                JSONObject program = e.getJSONObject("program");
                JSONArray medias = program.getJSONArray("mediaFiles");
                // Cleared even when mediaFiles is empty, so an empty array yields an empty play
                // list rather than the previous one.
                this.info.playList.clear();
                if(medias.length() > 0) {
                    this.parseMediaFiles(medias);
                }

                JSONArray episodes = program.getJSONArray("episodes");
                this.info.episodeGroup.clear();

                int index;
                JSONObject episodeItem;
                SearchResult episode;
                // Episode fields go into shifted SearchResult slots: intro in icon, icon1 in
                // score, episode in area and contentType in year; readers of episodeGroup must use
                // the same mapping.
                for(index = 0; index < episodes.length(); ++index) {
                    episodeItem = (JSONObject)episodes.opt(index);
                    JSONObject episodeMeta = episodeItem.getJSONObject("metadata");
                    episode = new SearchResult();
                    episode.sid = episodeMeta.getString("sid");
                    episode.title = episodeMeta.getString("title");
                    episode.icon = episodeMeta.getString("intro");
                    episode.score = episodeMeta.getString("icon1");
                    episode.area = episodeMeta.getString("episode");
                    episode.year = episodeMeta.getString("contentType");
                    this.info.episodeGroup.add(episode);
                }

                JSONArray monthGroups = program.getJSONArray("monthGroup");
                this.info.monthGroup.clear();

                // monthGroup is an array of arrays; each inner array becomes one ListHolder, using
                // the same slot mapping as episodes but without intro.
                for(index = 0; index < monthGroups.length(); ++index) {
                    JSONArray month = monthGroups.optJSONArray(index);
                    ListHolder holder = new ListHolder();
                    holder.items = new ArrayList();

                    for(int j = 0; j < month.length(); ++j) {
                        JSONObject monthItem = (JSONObject)month.opt(j);
                        JSONObject monthMeta = monthItem.getJSONObject("metadata");
                        SearchResult result = new SearchResult();
                        result.sid = monthMeta.getString("sid");
                        result.title = monthMeta.getString("title");
                        result.score = monthMeta.getString("icon1");
                        result.area = monthMeta.getString("episode");
                        result.year = monthMeta.getString("contentType");
                        holder.items.add(result);
                    }

                    this.info.monthGroup.add(holder);
                }

                UploadLogger.logInfo("detail", "detail OK");
                this.notifyResult(2);
            } else {
                this.notifyResult(1);
            }
        } catch (JSONException ex) {
            this.notifyResult(1);
            ex.printStackTrace();
        }
    }
}
