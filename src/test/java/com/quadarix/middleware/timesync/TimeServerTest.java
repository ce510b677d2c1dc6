package com.quadarix.middleware.timesync;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import backend.Backend;

import com.quadarix.middleware.Core;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeServerTest {
	@AfterClass
	public static void stopBackend() {
		Backend.stop();
	}

	@Test
	public void syncSetsTheClockFromTheServer() throws Exception {
		Backend.start();
		Core.mContext = RuntimeEnvironment.getApplication();
		TimeServer server = (TimeServer) Core.getTimeServer();
		// Let the sync that init started land first: two parses at once share one date format.
		long end = System.currentTimeMillis() + 20000;
		while (NetTimeParser.getInstance().getDate() == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		Thread.sleep(200);
		// A clock at 1970 only ticks on; the server's date brings it back to now.
		server.currentTime = 0;
		server.startSync();
		end = System.currentTimeMillis() + 20000;
		while (server.getTime2() < 1000000000000L && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertTrue(Math.abs(server.getTime2() - System.currentTimeMillis()) < 5000);
	}
}
