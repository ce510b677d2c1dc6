/*
 * Holds integer page, limit, total and offset values, all starting at 0 and not linked to each
 * other.
 */
package com.quadarix.data;

public class PagingInfo {
	public int page;
	public int limit;
	public int total;
	public int offset;
}
