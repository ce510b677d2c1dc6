/*
 * Receives a request's body, status (0 ok, 1 failed) and request id.
 */
package com.quadarix.data;

public interface HttpCallback {
	public void onResponse(String result, int status, int reqId);
}
