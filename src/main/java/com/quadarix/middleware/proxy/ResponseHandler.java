/*
 * Abstract pair of operations: render builds a string from a key-value map, and getTemplate
 * returns a string.
 */
package com.quadarix.middleware.proxy;

import java.util.Map;

public abstract class ResponseHandler {
	public abstract String render(Map<String, String> dict);
	public abstract String getTemplate();
}
