/*
 * Holds a section title and a raw, untyped list of items.
 */
package com.quadarix.data;

import java.util.ArrayList;

public class Section {
	public String title;
	public ArrayList items;
}
