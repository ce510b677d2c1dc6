package com.quadarix.mv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quadarix.app.UserSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start with the backend down: the stand-in is not started, so every request fails.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFailTest {
	@Test
	public void thirdFailedLoginShowsTheNetworkDialogAndAFailedSiteListTheLoadError() throws Exception {
		AppDriver app = new AppDriver();
		app.launch(null);
		assertTrue(app.until(() -> app.dialog() != null, 10000));
		assertEquals(3, ((StartActivity) app.front()).updateCount);
		assertTrue(app.screen(), app.screen().contains("网络异常，请检查网络"));
		// OK on the dialog leaves the start screen.
		app.press("OK");
		app.run(500);
		assertTrue(app.stack.isEmpty());

		// With a stored user id the start goes on to the site list, whose failure is shown.
		UserSettings.getInstance().setUserId("u1");
		app.launch(null);
		String error = app.app.getString(R.string.start_loadError_0);
		assertTrue(app.until(() -> app.screen().contains(error), 10000));
		assertFalse(app.screen().contains("网络异常"));
	}
}
