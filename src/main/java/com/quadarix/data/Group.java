/*
 * Holds a named group with a raw, untyped list of items.
 */
package com.quadarix.data;

import java.util.ArrayList;

public class Group {
	public String name;
	public ArrayList items;
}
