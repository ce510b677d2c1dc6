package com.quadarix.data;

import java.util.ArrayList;

/**
 * items is a raw ArrayList; id starts at 0.
 */
public class ItemGroup {
	public int id;
	public ArrayList items;
}
