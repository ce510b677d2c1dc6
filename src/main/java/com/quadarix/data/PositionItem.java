package com.quadarix.data;

/**
 * One recommended position of a home or other page (HomePageParser, OtherViewParser); value is
 * the picture picked by picType.
 */
public class PositionItem {
	public int picType;
	public int isHd;
	public int type;
	public int duration;
	public int linkType;
	public String value;
	public String info;
	public String tag;
	public String contentType;
	public String sid;
	public String title;
	public String score;
	public String episodeCount;
	public String episode;
	public String linkValue;
}
