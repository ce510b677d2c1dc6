/*
 * Checks, through the shared RequestManager singleton against the local Backend, three things: how
 * program pages are cached and read back, how a search body is sorted into its category lists, and
 * which answers count as failures. setUp starts Backend and rebinds the manager to the Robolectric
 * application before each test, because the same manager instance carries over from earlier tests.
 * Requests are driven through run and sid from RequestJobsTest. The expected codes are 2 for a
 * usable answer and 1 for a failed one.
 */
package com.quadarix.app;

import static com.quadarix.app.RequestJobsTest.await;
import static com.quadarix.app.RequestJobsTest.run;
import static com.quadarix.app.RequestJobsTest.sid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import backend.Backend;

import com.quadarix.data.Category;
import com.quadarix.data.HttpExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rules RequestManager and its parsers rest on, against the backend stand-in (stubs/backend).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestRulesTest {
	private RequestManager rm;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		rm = RequestManager.getInstance(RuntimeEnvironment.getApplication());
		rm.setContext(RuntimeEnvironment.getApplication());
	}

	@Test
	public void pagesAreCachedByCodeAndCurrentPageAndRandomPagesReadBack() throws Exception {
		// Clearing caches of type 1 first makes the first request below go to Backend, even if an
		// earlier test on the shared manager already holds this page.
		rm.clearCachesByType(1);
		assertEquals(2, run(cb -> rm.requestProgramList("mv", "mv_rock", 0, 12, 1, cb)));
		assertEquals("mv004", sid(rm.getProgramItem("mv_rock", 1).items.get(0)));
		// a cached page answers at once and sends nothing
		final int[] now = {0};
		// A return of -1 marks an answer served from cache. The callback has already run
		// synchronously with 2, which is why now[0] can be checked on the next line without
		// waiting.
		assertEquals(-1, rm.requestProgramList("mv", "mv_rock", 0, 12, 1, code -> now[0] = code));
		assertEquals(2, now[0]);
		assertNull(rm.getProgramItem("mv_pop", 1));

		// random MV page: 10 hot_station items at 2 a page; 999901 is page 2, found under currentPage
		assertEquals(2, run(cb -> rm.requestMVProgramList("mv", "hot_station", 0, 2, 999901, cb)));
		assertEquals(2, rm.getMVProgramDetail("hot_station").currentPage);
		assertEquals(5, rm.getMVProgramDetail("hot_station").pageCount);
		assertNotNull(rm.getMVProgramItem("hot_station", 2));
		// With 10 items at 2 a page, pageCount is 5. The page is stored under currentPage, not
		// under the random number asked for, and it lives in the MV cache only, so the plain
		// program lookup below finds nothing.
		assertNull(rm.getMVProgramItem("hot_station", 999901));
		assertNull(rm.getProgramItem("hot_station", 2));
	}

	@Test
	public void searchKeepsOnlyItemsOfEachArraysContentType() throws Exception {
		String body = "{\"status\":0,\"items\":[{\"item_sid\":\"a\",\"item_contentType\":\"items\"},"
				+ "{\"item_sid\":\"b\",\"item_contentType\":\"mv\"}],\"movietv\":[{\"item_sid\":\"c\",\"item_contentType\":\"mv\"}],"
				+ "\"zongyi\":[],\"hot\":[],\"comickids\":[],\"mv\":[{\"item_sid\":\"d\",\"item_contentType\":\"mv\"}],"
				+ "\"person\":[{\"name\":\"P\",\"high\":\"h\",\"image\":\"i\"}]}";
		// The canned body goes straight into the parser with no request. The type and the response
		// must both be set before run parses them.
		rm.searchResultList.setType(2);
		rm.searchResultList.setResponse(body);
		rm.searchResultList.run();
		int[] sizes = new int[6];
		for (int i = 0; i < 6; i++) {
			sizes[i] = ((Category) rm.getSearchResultList().items.get(i)).items.size();
		}
		// Worked example: items keeps a but drops b, movietv drops c, and mv keeps d. Only the
		// first six category lists are counted, so the person array plays no part.
		assertEquals("[1, 0, 0, 0, 0, 1]", java.util.Arrays.toString(sizes));
		assertEquals("d", sid(((Category) rm.getSearchResultList().items.get(5)).items.get(0)));
	}

	@Test
	public void negativeStatusAndNon200AreFailures() throws Exception {
		// the stand-in answers status -1 for an unknown sid or singer
		assertEquals(1, run(cb -> rm.requestProgramRelevance("nosuch", cb)));
		assertEquals(1, run(cb -> rm.requestSingerProgramList("nosuch", 10, 1, cb)));
		assertNull(rm.getSubjectItem("nosuch", 1));
		assertEquals(2, run(cb -> rm.requestProgramRelevance("mv001", cb)));
		// non-200: the body is not handed on, the status is 1
		final int[] status = {-1};
		// HttpExecutor is called directly with a path Backend answers with a non-200 status.
		// status starts at -1 so that await can tell when the callback has fired.
		HttpExecutor.getInstance().request("http://vod.mediahub.example/Service/nosuch", (body, code, id) -> status[0] = code);
		await(() -> status[0] != -1);
		assertEquals(1, status[0]);
	}
}
