package com.quadarix.data;

/**
 * Nothing ties currentPage, itemCount and pageCount together; all start at 0.
 */
public class Pagination {
	public int currentPage;
	public int itemCount;
	public int pageCount;
}
