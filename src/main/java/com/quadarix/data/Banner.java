/*
 * Holds one banner's title, link, image URL, integer type and two extra strings.
 */
package com.quadarix.data;

public class Banner {
	public String title;
	public String link;
	public String imageUrl;
	public int type;
	public String extra;
	public String extraInfo;
}
