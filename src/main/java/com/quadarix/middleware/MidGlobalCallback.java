package com.quadarix.middleware;

/**
 * The application's callback for middleware results; 100 means the web pin is ready.
 */
public interface MidGlobalCallback {
	public void onResult(int result);
}
