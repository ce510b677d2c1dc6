package com.quadarix.data;

import java.util.ArrayList;

/**
 * One program of a live channel's schedule (LiveChannelParser); lookBackUrl holds Tag{id=source,
 * icon=url}.
 */
public class ChannelProgram {
	public int isHD;
	public String itemSid;
	public String contentType;
	public String title;
	public String channelCode;
	public String score;
	public String icon;
	public String duration;
	public String status;
	public String beginTime;
	public String lookBackTime;
	public ArrayList<Tag> lookBackUrl;
}
