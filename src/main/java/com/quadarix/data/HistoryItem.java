package com.quadarix.data;

/**
 * One play-history entry, filled by HistoryParser from the history list and by VodPlayController
 * from a play record. The names are the play record's: playPosition and totalTime in seconds,
 * currentEpisode/currentEpisodeSid the episode played, category the content type, time the
 * "yyyy-MM-dd kk:mm:ss" of the play.
 */
public class HistoryItem {
	public int playPosition;
	public int totalTime;
	public String sid;
	public String title;
	public String icon;
	public String score;
	public String category;
	public String episodeCount;
	public String currentEpisode;
	public String currentEpisodeSid;
	public String metadataEpisode;
	public String linkData;
	public String time;
}
