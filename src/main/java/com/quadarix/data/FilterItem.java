/*
 * Holds one filter option's id, name, value and icon.
 */
package com.quadarix.data;

public class FilterItem {
	public String id;
	public String name;
	public String value;
	public String icon;
}
