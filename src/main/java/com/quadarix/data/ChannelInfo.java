package com.quadarix.data;

import java.util.ArrayList;

/**
 * The three lists are raw ArrayLists with unchecked element types.
 */
public class ChannelInfo {
	public String id;
	public String name;
	public ArrayList banners;
	public ArrayList filters;
	public ArrayList rankItems;
}
