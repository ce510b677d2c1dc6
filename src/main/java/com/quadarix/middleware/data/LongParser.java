/*
 * Parses a long, returning 0 for null or non-numeric text after passing the exception to DebugLog.
 */
package com.quadarix.middleware.data;

public final class LongParser {
	public static final long parseLongOrZero(String textValue) {
		long value = 0L;
		try {
			value = Long.parseLong(textValue);
		} catch (Exception e) {
			DebugLog.print(e);
		}
		return value;
	}
}
