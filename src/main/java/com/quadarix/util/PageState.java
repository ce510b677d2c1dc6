/*
 * Plain holder of paging fields; first and last index start at -1.
 */
package com.quadarix.util;

/**
 * Paging state.
 *
 */
public class PageState
{
	public int pageIndex;
	public int pageSize;
	public int totalCount;
	public boolean selected;
	
	public int firstIndex = -1;
	public int lastIndex = -1;
}
