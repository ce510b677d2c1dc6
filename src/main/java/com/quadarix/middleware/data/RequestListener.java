/*
 * Implemented to handle each parsed request on HttpServer's connection thread.
 */
package com.quadarix.middleware.data;

public interface RequestListener {
	public void onHttpRequest(Request request);
}
