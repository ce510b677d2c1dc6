package com.quadarix.data;

import java.util.ArrayList;

/**
 * hasMore starts false; items is a raw ArrayList.
 */
public class PageResult {
	public boolean hasMore;
	public Section section;
	public ArrayList items;
}
