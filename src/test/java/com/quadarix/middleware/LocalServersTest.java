/*
 * Starts the local Backend once for the class and runs the app's two local HTTP servers against
 * it. LocalProxyServer is reached through Action query parameters, and AgentController through a
 * url parameter appended to its base URL. get asserts the status and reads the body only below
 * 400, since HttpURLConnection throws when asked for the input stream of an error response. media
 * reads Backend's files from disk to compare bytes, and each server is started on port 0 with its
 * base URL read back afterwards.
 */
package com.quadarix.middleware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import backend.Backend;

import com.quadarix.middleware.config.ServerConfig;
import com.quadarix.middleware.discovery.SynHeartbeat;
import com.quadarix.middleware.player.AgentController;
import com.quadarix.middleware.proxy.ActivityWatchdog;
import com.quadarix.middleware.proxy.LocalProxyServer;
import com.quadarix.middleware.util.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The local proxy and the local agent serve the backend stand-in's stream and rewrite its HLS playlist. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalServersTest {
	/**
	 * Base of the HD playlist and segments for mv001's qq source. It is used both to fetch and to
	 * build the segment URLs expected in rewritten playlists.
	 */
	static final String BASE = "http://vod.mediahub.example/media/mv001/qq/HD/";

	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@AfterClass
	public static void stopBackend() {
		Backend.stop();
	}

	static byte[] media(String file) throws Exception {
		return Files.readAllBytes(Paths.get("stubs/backend/media", file));
	}

	static byte[] get(String url, int status) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setReadTimeout(10000);
		assertEquals(status, c.getResponseCode());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (status < 400) {
			try (InputStream in = c.getInputStream()) {
				in.transferTo(out);
			}
		}
		return out.toByteArray();
	}

	static String enc(String s) {
		return URLEncoder.encode(s);
	}

	@Test
	public void proxyServesStreamRewritesPlaylistAndShowsRunInfo() throws Exception {
		// as Core.init does
		NetworkUtil.setContext(RuntimeEnvironment.getApplication());
		LocalProxyServer proxy = LocalProxyServer.getInstance();
		assertTrue(proxy.start(0));
		String action = proxy.getBaseUrl() + "?Action=";
		// A URL that is not a playlist is passed through byte for byte.
		assertArrayEquals(media("video.mp4"), get(action + "proxy&url=" + enc("http://vod.mediahub.example/media/mv001/sohu/HD/video.mp4"), 200));

		String list = new String(get(action + "proxy&url=" + enc(BASE + "index.m3u8"), 200));
		// Each segment line is rewritten to a proxy URL carrying the encoded absolute segment
		// address, while the #EXTM3U header stays first.
		assertTrue(list, list.contains("\n" + action + "proxy&url=" + enc(BASE + "seg0.ts") + "\n"));
		assertTrue(list, list.contains("\n" + action + "proxy&url=" + enc(BASE + "seg1.ts") + "\n"));
		assertTrue(list.startsWith("#EXTM3U\n"));

		boolean debug = ServerConfig.debugEnabled;
		// listInfo with USE_DEBUG flips ServerConfig.debugEnabled and answers with a settings
		// page. The old value is restored afterwards because the flag is static and later tests
		// read it.
		String page = new String(get(action + "listInfo&USE_DEBUG=" + !debug, 200), "UTF-8");
		assertTrue(page.contains("USE_LOCAL_AGENT"));
		assertEquals(!debug, ServerConfig.debugEnabled);
		ServerConfig.debugEnabled = debug;

		get(action + "unknown", 404);
		// a phone command with a bad index is answered like any bad request, and the socket closed
		try (Socket phone = new Socket("127.0.0.1", LocalProxyServer.port)) {
			phone.setSoTimeout(10000);
			phone.getOutputStream().write("GET /?Action=remote&index=x HTTP/1.1\r\n\r\n".getBytes());
			assertTrue(new String(phone.getInputStream().readAllBytes()).startsWith("HTTP/1.1 404"));
		}
		get(action + "proxy&url=" + enc("http://127.0.0.1:1/none.ts"), 404);
	}

	/**
	 * Instrumented, the heartbeat and the watchdog read Robolectric's clock: the heartbeat comes
	 * just before the point where a float of the time steps by 131 s, the watchdog looks a second
	 * later.
	 */
	@Test
	@Config(instrumentedPackages = { "com.quadarix.middleware.proxy.HttpRequestParser", "com.quadarix.middleware.proxy.ActivityWatchdog" })
	public void watchdogKeepsAPhoneThatSendsHeartbeats() throws Exception {
		SystemClock.setCurrentTimeMillis((13000000L << 17) + 65000);
		LocalProxyServer proxy = LocalProxyServer.getInstance();
		assertTrue(proxy.start(0));
		get(proxy.getBaseUrl() + "?Action=heartbeat&token=t1", 200);
		SystemClock.setCurrentTimeMillis((13000000L << 17) + 66000);
		ActivityWatchdog watchdog = new ActivityWatchdog();
		// Daemon, so the watchdog thread cannot keep the JVM alive after the test ends.
		watchdog.setDaemon(true);
		watchdog.start();
		// The daemon watchdog runs for 5.5 s of real time; the token t1 must still be set
		// afterwards.
		Thread.sleep(5500);
		assertEquals("t1", SynHeartbeat.getToken());
	}

	@Test
	public void agentServesSegmentAndRewritesPlaylist() throws Exception {
		AgentController agent = AgentController.getInstance();
		assertTrue(agent.start(0));
		String prefix = agent.getBaseUrl() + "&url=";
		// With curExt=ts, the agent serves the segment's bytes directly without probing.
		assertArrayEquals(media("seg0.ts"), get(prefix + enc(BASE + "seg0.ts") + "&curExt=ts", 200));

		// without curExt the agent probes the source and finds a playlist
		String list = new String(get(prefix + enc(BASE + "index.m3u8"), 200));
		// Each segment line gains preDur, the sum of earlier segment durations, plus its own
		// duration and curExt. seg0 starts at 0.0, and seg1 starts at 60.0 after one 60-second
		// segment.
		assertTrue(list, list.contains("\n" + prefix + enc(BASE + "seg0.ts") + "&preDur=0.0&duration=60.0&curExt=ts\n"));
		assertTrue(list, list.contains("\n" + prefix + enc(BASE + "seg1.ts") + "&preDur=60.0&duration=60.0&curExt=ts\n"));
		assertTrue(list.endsWith("#EXT-X-ENDLIST\n"));

		get(prefix + enc("http://127.0.0.1:1/none.ts") + "&curExt=ts", 404);
	}
}
