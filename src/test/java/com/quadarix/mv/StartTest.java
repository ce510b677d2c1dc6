package com.quadarix.mv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import backend.Backend;

import com.quadarix.app.ActivityHelper;
import com.quadarix.app.RequestManager;
import com.quadarix.app.UserSettings;
import com.quadarix.middleware.proxy.LocalProxyServer;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start job: the app launched as Android launches it, against the backend stand-in, with the
 * services it starts running.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void freshInstallLogsInLoadsAndOpensTheMvHomeOrPlaysTheLaunchSidWhichThePhonePauses() throws Exception {
		Backend backend = Backend.start();
		AppDriver app = new AppDriver();
		// The installed version is the newest the backend offers: no update dialog.
		shadowOf(app.app.getPackageManager()).getInternalMutablePackageInfo(app.app.getPackageName()).versionName = "2.1.0";
		app.launch(null);
		assertTrue(app.until(() -> app.front() instanceof ShortProgramListActivity, 20000));
		assertFalse(backend.received("upgrade").isEmpty());
		assertNull(app.dialog());
		assertFalse(UserSettings.getInstance().getUserId().isEmpty());
		assertEquals("101010100", UserSettings.getInstance().getCityCode());
		assertTrue(RequestManager.getInstance(app.app).getSiteInfo("mv").items.size() > 1);
		app.run(2000);
		// one MV home: stopping the logo animation opens no second one
		assertEquals(1, app.stack.size());
		assertTrue(app.screen(), app.screen().contains("热门MV"));

		// a launch sid without contentType plays as an mv
		app.launch("page=play&sid=mv002");
		assertTrue(app.until(() -> app.front() instanceof TVPlayActivity, 20000));
		assertEquals("mv002", ActivityHelper.getInstance().currentParams().sid);
		assertEquals("mv", ActivityHelper.getInstance().currentParams().title);
		assertTrue(app.until(() -> app.screen().contains("海边小镇"), 5000));

		// Once it plays, a phone's pause reaches it through the local proxy that MoreTVService runs.
		assertTrue(app.until(() -> !app.front().findViewById(R.id.layout_play_load).isShown(), 10000));
		String info = new String(new URL("http://127.0.0.1:" + LocalProxyServer.port + "/?Action=remote&index=2").openStream().readAllBytes(), "UTF-8");
		assertTrue(info, info.contains("\"episodeSid\":\"mv002\""));
		assertTrue(app.until(() -> app.front().findViewById(R.id.layout_play_control).isShown(), 3000));

		// a launch site other than mv, xiqu or hot opens its program list
		app.launch("page=list&contentType=movie");
		assertTrue(app.until(() -> app.front() instanceof ProgramListActivity && app.screen().contains("\n  远山来客\n"), 20000));
		assertTrue(app.screen(), app.screen().contains("\n  热播电影\n"));
	}
}
