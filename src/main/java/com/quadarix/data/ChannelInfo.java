package com.quadarix.data;

import java.util.ArrayList;

/**
 * filters holds LabelPairs and rankItems lists of LabelPairs; banners is a raw ArrayList. The fields
 * from index on are a live channel's (LiveChannelParser); streamings holds Tag{id=source,
 * name=sourceCode, icon=url}.
 */
public class ChannelInfo {
	public String id;
	public String name;
	public ArrayList banners;
	public ArrayList<LabelPair> filters;
	public ArrayList<ArrayList<LabelPair>> rankItems;
	public int index;
	public boolean lookBack;
	public String positionCode;
	public String sid;
	public String station;
	public String stationCode;
	public String logo;
	public String icon;
	public ArrayList<Tag> streamings;
}
