/*
 * Holds a topic name, a count, and raw lists of items and related entries.
 */
package com.quadarix.data;

import java.util.ArrayList;

public class Topic {
	public String name;
	public int count;
	public ArrayList items;
	public ArrayList related;
}
