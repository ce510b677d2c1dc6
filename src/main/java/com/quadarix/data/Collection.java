/*
 * Holds a collection's id, title and a raw, untyped list of items.
 */
package com.quadarix.data;

import java.util.ArrayList;

public class Collection {
	public String id;
	public String title;
	public ArrayList items;
}
