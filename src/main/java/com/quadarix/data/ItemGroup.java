package com.quadarix.data;

import java.util.ArrayList;

/**
 * items holds the page's ProgramItems; page (its number) starts at 0.
 */
public class ItemGroup {
	public int page;
	public ArrayList<ProgramItem> items;
}
