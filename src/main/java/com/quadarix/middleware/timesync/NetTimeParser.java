/*
 * Lazily created singleton that parses JSON text on its own thread and keeps its "date" string.
 * run reports status 2 to the callback after a successful parse and status 1 on a JSONException.
 * The callback must be set before run, because both outcomes call it.
 */
package com.quadarix.middleware.timesync;

import org.json.JSONException;
import org.json.JSONObject;

import com.quadarix.middleware.log.Logger;

public class NetTimeParser implements Runnable {
    public SyncStatusListener callback = null;
    public String jsonText = "";
    private String parsedDate;
    private static NetTimeParser instance = null;

    public static NetTimeParser getInstance() {
        if (instance == null) {
            instance = new NetTimeParser();
        }
        return instance;
    }

    public SyncStatusListener getCallback() {
        return this.callback;
    }

    public void setCallback(SyncStatusListener callback) {
        this.callback = callback;
    }

    public void setJsonText(String jsonText) {
        this.jsonText = jsonText;
    }

    public String getDate() {
        return this.parsedDate;
    }

    @Override
    public void run() {
        try {
            Logger.info("TimeSyncParser", "pasre json: " + jsonText);
            JSONObject jsonObject = new JSONObject(jsonText);
            // The date is kept as text; TimeServer.parseTime later turns it into milliseconds.
            parsedDate = jsonObject.getString("date");
            Logger.info("TimeSyncParser", "time:" + parsedDate);
            callback.onStatus(2);
        } catch (JSONException e) {
            callback.onStatus(1);
            Logger.info("TimeSyncParser", "parse error");
        }
    }

}
