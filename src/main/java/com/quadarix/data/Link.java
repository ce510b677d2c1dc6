/*
 * Holds a link's title, target URL and image.
 */
package com.quadarix.data;

public class Link {
	public String title;
	public String url;
    public String image;
}
