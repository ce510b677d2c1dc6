/*
 * Holds one title's playback record and renders it on one line in toString.
 */
package com.quadarix.data;

public class PlayRecord {
    
    /**
     * Names each of the twelve instance fields as a string, in an order unlike their declaration
     * order. This order is the same one toString prints in, and nothing in the class keeps the
     * array and the fields in step.
     */
    public static final String[] fieldNames = {"sid", "title", "episodeCount", "playPosition", 
        "totalTime", "currentEpisode", "currentEpisodeSid", "extendState", 
        "collectState", "source", "definition", "videoScale"};
    
    public String sid;
    public String title;
    public int episodeCount;
    public int playPosition;
    public int totalTime;
    public String currentEpisode;
    public int videoScale;
    
    public String extendState;
    
    public int collectState;
    
    public String definition;
    
    public String currentEpisodeSid;
    public String source;

    public String toString() {
        return "PLAY_RECORD [sid=" + sid + ", title=" + title + ", episodeCount="
                + episodeCount + ", playPosition=" + playPosition + ", totalTime="
                + totalTime + ", currentEpisode=" + currentEpisode + ", currentEpisodeSid="
                + currentEpisodeSid + ", extendState=" + extendState + ", collectState="
                + collectState + ", source=" + source + ", definition=" + definition 
                + ", videoScale=" + videoScale + "]";
    }
}
