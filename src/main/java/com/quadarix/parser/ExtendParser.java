/*
 * Parses a reply with praise and tread counts into a reused PagingInfo, storing the raw counts and
 * their percentage split. Reports 2 on success and 1 on a negative status or a JSON error.
 */
package com.quadarix.parser;

import com.quadarix.app.UploadLogger;
import com.quadarix.data.ItemParser;
import com.quadarix.data.PagingInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendParser extends ItemParser
{
    private static ExtendParser instance = null;
    private String tag = "ExtendParser";
    private PagingInfo info = new PagingInfo();

    public ExtendParser() {
    }

    public static ExtendParser getInstance() {
        if(instance == null) {
            instance = new ExtendParser();
        }

        return instance;
    }

    @Override
    public void run() {
        try {
            JSONObject e = new JSONObject(this.response);
            if(e.getInt("status") < 0) {
                this.notifyResult(1);
            } else {
                JSONObject data = e.getJSONObject("data");
                // Here offset holds the praise count and limit the tread count, while page and
                // total receive the two percentages.
                this.info.offset = data.getInt("praiseTimes");
                this.info.limit = data.getInt("treadTimes");
                // Float division, then truncation: 3 praise and 1 tread give 300/4 = 75, so page
                // is 75 and total 25. With both counts 0 the division yields NaN, which casts to
                // 0, giving page 0 and total 100.
                this.info.page = (int)((float)(this.info.offset * 100) / (float)(this.info.offset + this.info.limit));
                this.info.total = 100 - this.info.page;
                this.notifyResult(2);
            }
        } catch (JSONException ex) {
            this.notifyResult(1);
            UploadLogger.logInfo(this.tag, "parse error");
        }

    }
}
