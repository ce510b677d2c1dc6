/*
 * Holds a stream's integer type, definition, URL, host and path.
 */
package com.quadarix.data;

public class StreamSource {
	public int type;
	public String definition;
	public String url;
	public String host;
	public String path;
}
