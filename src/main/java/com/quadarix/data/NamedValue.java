/*
 * Holds one string key with its string value.
 */
package com.quadarix.data;

public class NamedValue {
	public String key;
	public String value;
}
