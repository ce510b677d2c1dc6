package com.quadarix.data;

/**
 * Nothing ties total, page and pageSize together; all start at 0.
 */
public class Pagination {
	public int total;
	public int page;
	public int pageSize;
}
