/*
 * Parses an actor response into a fresh ActorInfo and caches it in a map keyed by the actor name,
 * so a later response for the same name replaces the earlier entry. run reads the inherited
 * response field and reports through notifyResult: 2 after a full parse, 1 on a negative status or
 * a JSON error.
 */
package com.quadarix.parser;

import com.quadarix.app.UploadLogger;
import com.quadarix.data.ActorInfo;
import com.quadarix.data.ItemParser;
import com.quadarix.data.ProgramItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActorRelevanceParser extends ItemParser
{
    private static ActorRelevanceParser instance = null;
    private String tag = "ActorRelevanceParser";
    private Map actors = new HashMap();

    public ActorRelevanceParser() {
    }

    /**
     * Lazily creates one shared instance on the first call; the public constructor still allows
     * separate instances.
     */
    public static ActorRelevanceParser getInstance() {
        if(instance == null) {
            instance = new ActorRelevanceParser();
        }

        return instance;
    }

    public void clear() {
        this.actors.clear();
    }

    @Override
    public void run() {
        try {
            // Any missing required key throws JSONException, so no entry is stored and the result
            // is 1.
            JSONObject e = new JSONObject(this.response);
            if(e.getInt("status") >= 0) {
                ActorInfo info = new ActorInfo();
                info.programs = new ArrayList();
                info.honors = new ArrayList();
                JSONObject metadata = e.getJSONObject("metadata");
                info.actorName = metadata.getString("actor");
                info.actorNameEn = metadata.getString("actor_en");
                info.hometown = metadata.getString("hometown");
                info.intro = metadata.getString("intro");
                info.image = metadata.getString("image");
                info.job = metadata.getString("job");
                info.birthday = metadata.getString("birthday");
                info.honors.clear();
                // Honors are optional and capped at three: a list of five keeps only the first
                // three.
                if(metadata.has("honor")) {
                    JSONArray honors = metadata.getJSONArray("honor");
                    for(int honor = 0; honor < honors.length(); ++honor) {
                        info.honors.add(honors.getString(honor));
                        if(info.honors.size() == 3) {
                            break;
                        }
                    }
                }

                info.programs.clear();
                JSONArray items = e.getJSONArray("items");
                for(int actor = 0; actor < items.length(); ++actor) {
                    JSONObject opt = (JSONObject)items.opt(actor);
                    // Each program item is built by the inherited parseItem with an empty second
                    // argument.
                    ProgramItem item = parseItem(opt, "");
                    info.programs.add(item);
                }

                // The entry is stored only after every field and program has parsed, so a failed
                // response leaves the map unchanged.
                this.actors.put(info.actorName, info);
                UploadLogger.logInfo(this.tag, "actor:" + info.actorName + " programSize:" + info.programs.size());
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
