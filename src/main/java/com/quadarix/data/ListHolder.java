package com.quadarix.data;

import java.util.ArrayList;

/**
 * items holds SearchResults and starts null.
 */
public class ListHolder {
	public ArrayList<SearchResult> items;
}
