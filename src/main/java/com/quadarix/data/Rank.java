/*
 * Holds a ranking's id, title and icon as public strings.
 */
package com.quadarix.data;

public class Rank {
	public String id;
    public String title;
    public String icon;
}
