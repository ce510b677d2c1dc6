package com.quadarix.data;

import java.util.ArrayList;

/**
 * empty starts false; items is a raw ArrayList.
 */
public class PageResult {
	public boolean empty;
	public Section section;
	public ArrayList items;
}
