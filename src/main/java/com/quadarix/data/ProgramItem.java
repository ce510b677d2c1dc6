package com.quadarix.data;

import java.util.ArrayList;

/**
 * One program, MV or favourite: filled by ItemParser.parseItem from an item object, by
 * DBHelper.loadCollects from mvCollectRecord, and by BasePlayController.toPlayRecord.
 * icon is the poster address in every case (item_icon1, the imgUrl column).
 */
public class ProgramItem {
	public int isHd;
	public int duration;
	public int type;
	public int linkType;
	public String sid;
	public String title;
	public String displayTitle;
	public String score;
	public String icon;
	public String episode;
	public String episodeCount;
	public String contentType;
	public String high;
	public String source;
	public String actorText;
	public String actor;
	public String area;
	public String year;
	public String station;
	public String createDate;
	public ArrayList<String> tags;
	public ArrayList<String> directors;
	public ArrayList<String> cast;
	public ArrayList<String> hosts;
}
