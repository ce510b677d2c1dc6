/*
 * Plain field holder with no behaviour: flags and types sit in int fields, while times, scores,
 * episode counts, codes and images are kept as strings.
 */
package com.quadarix.data;

/**
 * One item of a recommended channel position (ChannelRecommendParser).
 */
public class ChannelItem {
	public int isHd;
	public int type;
	public int linkType;
	public String image;
	public String icon;
	public String sid;
	public String playTime;
	public String itemTitle;
	public String title;
	public String validTime;
	public String invalidTime;
	public String code;
	public String contentType;
	public String score;
	public String episode;
	public String episodeCount;
}
