/*
 * Prints a caught exception's stack trace to standard error.
 */
package com.quadarix.middleware.data;

public class DebugLog {
	public static void print(Exception e) {
		e.printStackTrace();
	}
}
