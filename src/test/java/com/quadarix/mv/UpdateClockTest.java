package com.quadarix.mv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import backend.Backend;

import com.quadarix.app.TimeTicker;
import com.quadarix.baseCtrl.ExitPageTimeView;
import com.quadarix.middleware.Core;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The update offered at the start (installed 1.0, the stand-in offers 2.1.0) and the app clock.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateClockTest {
	@Test
	public void updateDialogPostponesDownloadsAndInstallsOrIgnoresTheVersion() throws Exception {
		Backend.start();
		AppDriver app = new AppDriver();
		app.launch(null);
		assertTrue(app.until(() -> app.dialog() != null, 20000));
		// 稍后再说: the start goes on and the next start asks again.
		app.press("DOWN");
		app.press("OK");
		assertTrue(app.screen(), app.until(() -> app.front() instanceof ShortProgramListActivity, 20000));
		app.launch(null);
		assertTrue(app.until(() -> app.dialog() != null, 20000));
		// 立即升级: the progress dialog, then the downloaded APK goes to the installer, once.
		app.press("OK");
		assertTrue(app.screen(), app.until(() -> !app.others.isEmpty(), 20000));
		app.run(1000);
		assertEquals(1, app.others.size());
		assertEquals("application/vnd.android.package-archive", app.others.get(0).getType());
		// Back from the installer, the next start's 立即升级 downloads again from 0: its progress
		// shows, and the APK goes to the installer again.
		app.launch(null);
		assertTrue(app.until(() -> app.dialog() != null, 20000));
		app.press("OK");
		assertTrue(app.screen(), app.until(() -> app.screen().contains("正在下载应用"), 5000));
		assertTrue(app.until(() -> app.others.size() == 2, 20000));
		// 不再提醒: later starts no longer ask for this version.
		app.launch(null);
		assertTrue(app.until(() -> app.dialog() != null, 20000));
		app.press("DOWN");
		app.press("RIGHT");
		app.press("OK");
		assertTrue(app.screen(), app.until(() -> app.front() instanceof ShortProgramListActivity, 20000));
		app.launch(null);
		assertTrue(app.screen(), app.until(() -> app.front() instanceof ShortProgramListActivity, 20000));
	}

	/**
	 * Instrumented, the app clock's and the middleware clock's classes read Robolectric's clock (1970,
	 * moved by the looper) as the device clock, so the stand-in's time can only come by the sync.
	 */
	@Test
	@Config(instrumentedPackages = { "com.quadarix.app.TimeTicker", "com.quadarix.app.ElapsedRunnable",
			"com.quadarix.middleware.timesync.TimeServer", "com.quadarix.middleware.timesync.TimeTickTask" })
	public void clockTakesTheServerTimeAndThePageTimeFollowsEachMinute() throws Exception {
		Backend.start();
		AppDriver app = new AppDriver();
		app.launch(null);
		TextView time = (TextView) new ExitPageTimeView(app.front()).getChildAt(1);
		assertTrue(time.getText().toString(), app.until(() -> Math.abs(TimeTicker.getAppTime() - System.currentTimeMillis()) < 5000
				&& Math.abs(Core.getTimeServer().getTimeMillis() - System.currentTimeMillis()) < 5000
				&& time.getText().toString().equals(TimeTicker.formatTime(TimeTicker.getAppTime())), 10000));
		String synced = time.getText().toString();
		// A minute later the page's time follows (after the half-second step the sync replaced).
		app.run(600);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertTrue(app.until(() -> !time.getText().toString().equals(synced)
				&& time.getText().toString().equals(TimeTicker.formatTime(TimeTicker.getAppTime())), 2000));
	}
}
