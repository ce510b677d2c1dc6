/*
 * Holds a title, a link and an image URL as public strings.
 */
package com.quadarix.data;

public class Caption {
	public String title;
	public String link;
	public String imageUrl;
}
