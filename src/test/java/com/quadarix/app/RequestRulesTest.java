package com.quadarix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.quadarix.data.Category;
import com.quadarix.data.ProgramItem;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.ToIntFunction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rules RequestManager and its parsers rest on, against a one-reply server on port 80 of
 * backend.address (the hosts file maps the app's hosts there).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestRulesTest {
	private HttpServer server;
	private volatile int httpStatus = 200;
	private volatile String reply = "";
	private volatile String lastQuery;
	private RequestManager rm;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress(System.getProperty("backend.address", "127.0.0.1"), 80), 0);
		server.createContext("/", ex -> {
			lastQuery = ex.getRequestURI().toString();
			byte[] b = reply.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(httpStatus, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		rm = RequestManager.getInstance(RuntimeEnvironment.getApplication());
		rm.setContext(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** Runs one request and waits (bounded) for its result on the main looper; 0 = none. */
	private int run(String body, ToIntFunction<ResultCallback2> request) throws InterruptedException {
		reply = body;
		final int[] result = {0};
		request.applyAsInt(code -> result[0] = code);
		for (int i = 0; i < 500 && result[0] == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return result[0];
	}

	private static String page(String code, int page, String items) {
		return "{\"status\":0,\"data\":[{\"code\":\"" + code + "\",\"contentType\":\"mv\",\"currentPage\":" + page
				+ ",\"count\":30,\"pageCount\":3,\"items\":[" + items + "]}]}";
	}

	@Test
	public void pagesAreCachedByCodeAndCurrentPageAndRandomPagesReadBack() throws Exception {
		rm.clearCachesByType(1);
		String item = "{\"item_sid\":\"s1\",\"item_title\":\"A\"}";
		assertEquals(2, run(page("c1", 1, item), cb -> rm.requestProgramList("mv", "c1", 0, 12, 1, cb)));
		assertTrue(lastQuery.contains("code=c1&pageSize=12&pageIndex=1&type=0"));
		ProgramItem p = rm.getProgramItem("c1", 1).items.get(0);
		assertEquals("s1", p.sid);
		assertEquals("mv", p.contentType);
		assertEquals(3, rm.getProgramDetail("c1").pageSize);
		// a cached page answers at once and sends nothing
		lastQuery = null;
		assertEquals(-1, rm.requestProgramList("mv", "c1", 0, 12, 1, code -> {}));
		assertNull(lastQuery);
		assertNull(rm.getProgramItem("c2", 1));

		// random MV page: the page the server sends is found under its currentPage
		assertEquals(2, run(page("c9", 2, item), cb -> rm.requestMVProgramList("mv", "c9", 0, 12, 999950, cb)));
		assertTrue(lastQuery.contains("pageIndex=999950"));
		assertEquals(2, rm.getMVProgramDetail("c9").total);
		assertNotNull(rm.getMVProgramItem("c9", 2));
		assertNull(rm.getProgramItem("c9", 2));
	}

	@Test
	public void searchKeepsOnlyItemsOfEachArraysContentType() throws Exception {
		String body = "{\"status\":0,\"items\":[{\"item_sid\":\"a\",\"item_contentType\":\"items\"},"
				+ "{\"item_sid\":\"b\",\"item_contentType\":\"mv\"}],\"movietv\":[{\"item_sid\":\"c\",\"item_contentType\":\"mv\"}],"
				+ "\"zongyi\":[],\"hot\":[],\"comickids\":[],\"mv\":[{\"item_sid\":\"d\",\"item_contentType\":\"mv\"}],"
				+ "\"person\":[{\"name\":\"P\",\"high\":\"h\",\"image\":\"i\"}]}";
		assertEquals(2, run(body, cb -> rm.requestSearchResult("abc", cb)));
		assertTrue(lastQuery.endsWith("/abc/100"));
		int[] sizes = new int[6];
		for (int i = 0; i < 6; i++) {
			sizes[i] = ((Category) rm.getSearchResultList().items.get(i)).items.size();
		}
		assertEquals("[1, 0, 0, 0, 0, 1]", java.util.Arrays.toString(sizes));
		assertEquals("d", ((ProgramItem) ((Category) rm.getSearchResultList().items.get(5)).items.get(0)).sid);
	}

	@Test
	public void negativeStatusAndNon200AreFailures() throws Exception {
		assertEquals(1, run("{\"status\":-1}", cb -> rm.requestProgramRelevance("s", cb)));
		httpStatus = 404;
		assertEquals(1, run("{\"status\":0,\"data\":{\"items\":[]}}", cb -> rm.requestProgramRelevance("s", cb)));
		httpStatus = 200;
		assertEquals(2, run("{\"status\":0,\"data\":{\"items\":[]}}", cb -> rm.requestProgramRelevance("s", cb)));
	}
}
