/*
 * Holds a show's sid, title, icon and score as strings.
 */
package com.quadarix.data;

public class ShowBrief {
	public String sid;
	public String title;
	public String icon;
	public String score;
}
