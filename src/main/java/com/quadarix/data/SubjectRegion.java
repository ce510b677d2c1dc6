package com.quadarix.data;

/**
 * One region of a subject page (SubjectParser): its box, item size, page size and font colours.
 */
public class SubjectRegion {
	public int x;
	public int y;
	public int width;
	public int height;
	public int itemWidth;
	public int itemHeight;
	public int pageSize;
	public String value;
	public String showFontColor;
	public String hidFontColor;
}
