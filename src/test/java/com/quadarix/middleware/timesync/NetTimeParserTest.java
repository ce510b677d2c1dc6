/*
 * Checks that NetTimeParser, given JSON with a date, reports code 2 through its callback and keeps
 * that date, and that a non-JSON body reports code 1.
 */
package com.quadarix.middleware.timesync;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetTimeParserTest {
	/**
	 * Last code the parser handed its callback, read right after each run.
	 */
	private int status;

	@Test
	public void parsesTheServerDateAndReportsFailureOnBadJson() {
		NetTimeParser parser = new NetTimeParser();
		parser.setCallback(code -> status = code);
		parser.setJsonText("{\"date\":\"2026-12-16 10:20:30\"}");
		parser.run();
		assertEquals(2, status);
		assertEquals("2026-12-16 10:20:30", parser.getDate());

		// The same parser is reused, so this run must overwrite status 2 with 1.
		parser.setJsonText("<html>");
		parser.run();
		assertEquals(1, status);
	}
}
