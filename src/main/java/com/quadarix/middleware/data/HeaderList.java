/*
 * Holds the HttpHeader entries of a message in a raw Vector and looks headers up by name, first
 * match wins.
 */
package com.quadarix.middleware.data;

import java.util.Vector;

@SuppressWarnings("rawtypes")
public class HeaderList extends Vector {

	public HttpHeader getHeader(int index) {
		return (HttpHeader) get(index);
	}

	/**
	 * Names must match exactly, with case counting. A null name returns null without scanning.
	 */
	public HttpHeader findHeader(String name) {
		if (name != null) {
			int cnt = size();
			for (int index = 0; index < cnt; index++) {
				HttpHeader header = getHeader(index);
				if (0 == name.compareTo(header.getName())) {
					return header;
				}
			}
		}
		return null;
	}

	public String getValue(String name) {
		HttpHeader header = findHeader(name);
		// A missing header reads as the empty string, so callers cannot tell it apart from a
		// header whose value is empty.
		return header == null ? "" : header.getValue();
	}
}
