package com.quadarix.data;

import java.util.ArrayList;

/**
 * items holds the page's ProgramItems; id (the page number) starts at 0.
 */
public class ItemGroup {
	public int id;
	public ArrayList<ProgramItem> items;
}
