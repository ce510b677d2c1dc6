/*
 * Mutable record of the current video's details. reset, which the constructor also runs, sets
 * every string to empty, favorite to false and currentIndex to -1.
 */
package com.quadarix.data;

public class VideoState {
	public String title;
	public String sid;
	public String type;
	public String imageUrl;
	public String episode;
	public String episodeSid;
	public String source;
	public boolean favorite;
	public String area;
	public String year;
	public String score;
	public String doubanId;
	public int currentIndex;
	
	public VideoState() {
		reset();
	}
	
	public void reset() {
		title = "";
		sid = "";
		type = "";
		imageUrl = "";
		episode = "";
		currentIndex = -1;
		episodeSid = "";
		source = "";
		favorite = false;
		area = "";
		year = "";
		score = "";
		doubanId = "";
	}
}
