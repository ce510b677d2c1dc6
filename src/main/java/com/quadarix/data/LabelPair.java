/*
 * Holds one label and its value; ChannelInfo keeps its filters and rank rows as lists of these.
 */
package com.quadarix.data;

public class LabelPair {
	public String label;
	public String value;
}
