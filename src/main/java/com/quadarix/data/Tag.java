/*
 * Holds a tag's id, name and icon; ChannelInfo stores its stream sources in this shape.
 */
package com.quadarix.data;

public class Tag {
	public String name;
	public String icon;
    public String id;
}
