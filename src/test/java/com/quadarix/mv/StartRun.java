package com.quadarix.mv;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README "Start"): launches the app from its launcher activity with the
 * backend stand-in running, presses the keys of -Dkeys (comma separated) and prints what the
 * screen shows after the launch and after each key. -Ddata sets the launch extra "data", -Dwait
 * the milliseconds to let pass after each step (3000). At the end the app's services are
 * destroyed. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
	@Test
	public void start() throws Exception {
		Backend.start();
		long wait = Long.getLong("wait", 3000);
		AppDriver app = new AppDriver();
		app.launch(System.getProperty("data"));
		app.run(wait);
		System.out.println("\n(start)\n" + app.screen());
		for (String key : System.getProperty("keys", "").split(",")) {
			if (key.isEmpty())
				continue;
			app.press(key.trim().toUpperCase());
			app.run(wait);
			System.out.println("\n(" + key + ")\n" + app.screen());
		}
		app.end();
	}
}
