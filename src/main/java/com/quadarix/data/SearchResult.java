/*
 * Holds one search hit's title, sid, icon, area, year and score.
 */
package com.quadarix.data;

public class SearchResult {
	public String title;
	public String sid;
	public String icon;
	public String area;
	public String year;
	public String score;
}
