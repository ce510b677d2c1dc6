package com.quadarix.middleware.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the number a text starts with, e.g. "10.5," gives 10.5; no leading number gives 0.
 */
public class NumberParser {
	private static final Pattern LEADING = Pattern.compile("^\\s*([-+]?\\d*\\.?\\d+)");

	public static double parseLeadingDouble(String text) {
		Matcher m = LEADING.matcher(text);
		return m.find() ? Double.parseDouble(m.group(1)) : 0;
	}

	public static int parseLeadingInt(String text) {
		return (int) parseLeadingDouble(text);
	}
}
