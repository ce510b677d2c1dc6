/*
 * Holds one episode's sid, title, index, score, subtitle, icon and its duration as a string.
 */
package com.quadarix.data;

public class EpisodeInfo {
	public String duration;
	public String sid;
	public String title;
	public int index;
	public String score;
	public String subtitle;
	public String icon;
}
