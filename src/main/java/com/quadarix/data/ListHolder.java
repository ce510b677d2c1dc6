package com.quadarix.data;

import java.util.ArrayList;

/**
 * items is a raw ArrayList and starts null.
 */
public class ListHolder {
	public ArrayList items;
}
