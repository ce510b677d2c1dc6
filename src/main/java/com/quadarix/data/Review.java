/*
 * Holds one review's date, author and text as strings.
 */
package com.quadarix.data;

public class Review {
	public String date;
	public String author;
	public String content;
}
