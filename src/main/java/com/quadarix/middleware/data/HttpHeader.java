/*
 * A mutable name and value pair for one HTTP header; both start as empty strings when built with
 * no arguments.
 */
package com.quadarix.middleware.data;

public class HttpHeader {

	private String name = new String();
	private String value = new String();

	public HttpHeader() {
	}

	public HttpHeader(String name, String value) {
		setName(name);
		setValue(value);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
