/*
 * Exercises Core's middleware jobs against the local Backend: the update check, the download and
 * the installer handoff, a log line upload, and play-page resolution. Pages are resolved either
 * through the Lua parser with the local agent or through the cloud parser. checker builds a
 * ConfigEntry whose label is the app version, inits Core with it, and asks Core for an OtaUpdater
 * that reports event codes into the events queue through listener. Backend is started before every
 * test and stopped once after the class.
 */
package com.quadarix.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import backend.Backend;

import com.quadarix.middleware.config.ConfigEntry;
import com.quadarix.middleware.config.ServerConfig;
import com.quadarix.middleware.ota.OtaUpdater;
import com.quadarix.middleware.player.AgentController;
import com.quadarix.middleware.player2.info.UrlInfoParser;
import com.quadarix.middleware.urlAgent.LuaUrlParser;
import com.quadarix.middleware.urlAgent.UrlAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiddlewareJobsTest {
	static final String PAGE = "http://vod.mediahub.example/play/mv001/qq.html";
	static final String STREAM = "http://vod.mediahub.example/media/mv001/qq/HD/index.m3u8";
	static final String UNKNOWN = "http://vod.mediahub.example/play/none/qq.html";
	Backend backend;
	Application app;
	BlockingQueue<Integer> events = new LinkedBlockingQueue<Integer>();
	/**
	 * Adds each reported code to the queue, so tests can poll for the next one with a timeout.
	 */
	UpdateEventSource listener = events::add;

	@AfterClass
	public static void stopBackend() {
		Backend.stop();
	}

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		app = RuntimeEnvironment.getApplication();
	}

	private OtaUpdater checker(String appVersion) {
		ConfigEntry entry = new ConfigEntry();
		entry.setLabel(appVersion);
		Core.init(app, null, entry);
		return Core.getUpdateChecker(listener, app, 0);
	}

	private void waitFor(OtaUpdater updater, int progress) throws InterruptedException {
		// Polls progress every 50 ms for up to 20 s. It does not fail on its own; the steps after
		// it do.
		long end = System.currentTimeMillis() + 20000;
		while (updater.getProgress() < progress && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
	}

	@Test
	public void updateCheckFindsNewerVersionDownloadsItAndHandsItToTheInstaller() throws Exception {
		OtaUpdater updater = checker("1.0");
		updater.checkUpdate();
		// Version 1.0 is older than the version Backend offers, which is reported as 9. Checking
		// again with the new version name reports 0.
		assertEquals(9, (int) events.poll(20, TimeUnit.SECONDS));
		updater.downloadApk();
		waitFor(updater, 100);
		// Once progress has reached 100, onComplete hands the APK to the installer as an activity
		// start with the package-archive MIME type.
		updater.onComplete();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());

		OtaUpdater same = checker(updater.getNewVersionName());
		same.checkUpdate();
		assertEquals(0, (int) events.poll(20, TimeUnit.SECONDS));
	}

	@Test
	public void apkWhoseMd5DiffersIsNotInstalled() throws Exception {
		OtaUpdater updater = checker("1.0");
		updater.checkUpdate();
		assertEquals(9, (int) events.poll(20, TimeUnit.SECONDS));
		updater.downloadApk();
		waitFor(updater, 100);
		// Appending one byte to the downloaded file changes its MD5, so onComplete reports 7 and
		// starts no installer.
		FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "MoreTV.apk"), true);
		out.write(1);
		out.close();
		updater.onComplete();
		assertEquals(7, (int) events.poll(5, TimeUnit.SECONDS));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void logLineReachesTheLogUpload() throws Exception {
		Core.uploadLog("001", "started");
		long end = System.currentTimeMillis() + 10000;
		while (!backend.received("log").contains("001-started") && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertTrue(backend.received("log").contains("001-started"));
	}

	@Test
	public void playPageResolvesThroughTheLuaParserAndTheLocalAgent() throws Exception {
		// useLocalParser is static configuration, so each test sets it for its own path.
		ServerConfig.useLocalParser = true;
		UrlAgent.getInstance().init(app);
		String json = LuaUrlParser.getInstance().parse(PAGE, 0, 1);
		// The parser's JSON is parsed twice: first to get its info, then that info is parsed again
		// to read the HD entry's playurl.
		assertEquals(STREAM, UrlInfoParser.parse(UrlInfoParser.parse(json).getInfo(), "HD").get("playurl"));
		// getPlayUrl wraps the stream in the agent's URL, adding the session id 7 and the stream
		// URL-encoded.
		assertEquals(AgentController.getInstance().getUrl() + "&SessionId=7&url=" + URLEncoder.encode(STREAM, "UTF-8"),
				UrlAgent.getInstance().getPlayUrl(PAGE, "7", null));

		// An unknown page gives a string starting with err#errno:, and getPlayUrl then returns
		// null.
		assertTrue(LuaUrlParser.getInstance().parse(UNKNOWN, 0, 1).startsWith("err#errno:"));
		assertNull(UrlAgent.getInstance().getPlayUrl(UNKNOWN, "7", null));
	}

	@Test
	public void playPageResolvesThroughTheCloudParser() {
		ServerConfig.useLocalParser = false;
		assertEquals("http://vod.mediahub.example/media/mv001/sohu/HD/video.mp4",
				UrlAgent.getInstance().getPlayUrl("http://vod.mediahub.example/play/mv001/sohu.html", "7", null));
		// With the cloud parser, an unknown page also resolves to null.
		assertNull(UrlAgent.getInstance().getPlayUrl(UNKNOWN + "?cloud", "7", null));
	}
}
