/*
 * Parses a recommendation position response into one Catalog that is reused across calls: its
 * name, id and items are overwritten in place each time, not replaced by a new object. Each
 * position item becomes a ChannelItem whose image is picked by picType and whose icon depends on
 * the position's type. run reports 2 on success and 1 on a negative status or a JSON error.
 */
package com.quadarix.parser;

import com.quadarix.app.UploadLogger;
import com.quadarix.data.Catalog;
import com.quadarix.data.ChannelItem;
import com.quadarix.data.ItemParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelRecommendParser extends ItemParser
{
    private static ChannelRecommendParser instance = null;
    private String tag = "ChannelRecommendParser";
    private Catalog channel = new Catalog();

    public ChannelRecommendParser() {
        this.channel.items = new ArrayList();
    }

    public static ChannelRecommendParser getInstance() {
        if(instance == null) {
            instance = new ChannelRecommendParser();
        }

        return instance;
    }

    @Override
    public void run() {
        try {
            JSONObject e = new JSONObject(this.response);
            // Name and id are set and items cleared before positionItems is read, so a missing
            // array reports 1 but leaves an empty list under the new title.
            if(e.getInt("status") >= 0) {
                JSONObject position = e.getJSONObject("position");
                this.channel.name = position.optString("title");
                this.channel.id = position.optString("code");
                int type = position.optInt("type");
                this.channel.items.clear();
                JSONArray array = position.getJSONArray("positionItems");


                for(int i = 0; i < array.length(); ++i) {
                    JSONObject item = (JSONObject)array.opt(i);
                    ChannelItem citem = new ChannelItem();
                    citem.isHd = item.optInt("item_isHd");
                    citem.type = item.optInt("type");
                    // optInt yields 0 for a missing picType, so such items take their image from
                    // value; any picType outside 0 to 2 gives an empty image.
                    switch(item.optInt("picType")){
                        case 0:
                            citem.image = item.optString("value");
                            break;
                        case 1:
                            citem.image = item.optString("icon1");
                            break;
                        case 2:
                            citem.image = item.optString("icon2");
                            break;
                        default:
                            citem.image = "";
                    }
                    // For type 5 the icon comes from item_icon1 and the image stays as chosen,
                    // even if empty. For other types an empty image falls back to item_icon1 and
                    // the icon is blanked; for example, picType 1 with an empty icon1 uses
                    // item_icon1.
                    if(type == 5) {
                        citem.icon = item.optString("item_icon1");
                    } else {
                        if(citem.image.length() == 0) {
                            citem.image = item.optString("item_icon1");
                        }

                        citem.icon = "";
                    }

                    // optString returns an empty string for missing keys, so none of these fields
                    // is left null.
                    citem.linkType = item.optInt("link_type");
                    citem.sid = item.optString("item_sid");
                    citem.playTime = item.optString("play_time");
                    citem.itemTitle = item.optString("item_title");
                    citem.title = item.optString("title");
                    citem.validTime = item.optString("valid_time");
                    citem.invalidTime = item.optString("invalid_time");
                    citem.code = item.optString("item_code");
                    citem.contentType = item.optString("item_contentType");
                    citem.score = item.optString("item_score");
                    citem.episode = item.optString("item_episode");
                    citem.episodeCount = item.optString("item_episodeCount");
                    this.channel.items.add(citem);
                }

                UploadLogger.logInfo(this.tag, "channel title:" + this.channel.name + " size:" + this.channel.items.size());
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
