package com.quadarix.middleware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadarix.middleware.config.ServerConfig;
import com.quadarix.middleware.player.AgentController;
import com.quadarix.middleware.proxy.LocalProxyServer;
import com.quadarix.middleware.util.NetworkUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The local proxy and the local agent serve a stream and rewrite an HLS playlist. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalServersTest {
	static final byte[] CLIP = new byte[300000];
	static final String PLAYLIST = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\nseg0.ts\n#EXTINF:5.0,\n/v/seg1.ts\n#EXT-X-ENDLIST\n";
	static HttpServer origin;
	static String base;

	@BeforeClass
	public static void startOrigin() throws Exception {
		for (int i = 0; i < CLIP.length; i++) {
			CLIP[i] = (byte) (i * 31 + i / 7);
		}
		origin = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		origin.createContext("/v/", ex -> {
			byte[] body = ex.getRequestURI().getPath().endsWith(".m3u8") ? PLAYLIST.getBytes() : CLIP;
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		origin.start();
		base = "http://127.0.0.1:" + origin.getAddress().getPort() + "/v/";
	}

	@AfterClass
	public static void stopOrigin() {
		origin.stop(0);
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
		assertArrayEquals(CLIP, get(action + "proxy&url=" + enc(base + "clip.mp4"), 200));

		String list = new String(get(action + "proxy&url=" + enc(base + "index.m3u8"), 200));
		assertTrue(list, list.contains("\n" + action + "proxy&url=" + enc(base + "seg0.ts") + "\n"));
		assertTrue(list, list.contains("\n" + action + "proxy&url=" + enc(base + "seg1.ts") + "\n"));
		assertTrue(list.startsWith("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\n"));

		boolean debug = ServerConfig.debugEnabled;
		String page = new String(get(action + "listInfo&USE_DEBUG=" + !debug, 200), "UTF-8");
		assertTrue(page.contains("USE_LOCAL_AGENT"));
		assertEquals(!debug, ServerConfig.debugEnabled);
		ServerConfig.debugEnabled = debug;

		get(action + "unknown", 404);
		get(action + "proxy&url=" + enc("http://127.0.0.1:1/none.ts"), 404);
	}

	@Test
	public void agentServesSegmentAndRewritesPlaylist() throws Exception {
		AgentController agent = AgentController.getInstance();
		assertTrue(agent.start(0));
		String prefix = agent.getBaseUrl() + "&url=";
		assertArrayEquals(CLIP, get(prefix + enc(base + "seg0.ts") + "&curExt=ts", 200));

		// without curExt the agent probes the source and finds a playlist
		String list = new String(get(prefix + enc(base + "index.m3u8"), 200));
		assertTrue(list, list.contains("\n" + prefix + enc(base + "seg0.ts") + "&preDur=0.0&duration=10.0&curExt=ts\n"));
		assertTrue(list, list.contains("\n" + prefix + enc(base + "seg1.ts") + "&preDur=10.0&duration=5.0&curExt=ts\n"));
		assertTrue(list.endsWith("#EXT-X-ENDLIST\n"));

		get(prefix + enc("http://127.0.0.1:1/none.ts") + "&curExt=ts", 404);
	}
}
