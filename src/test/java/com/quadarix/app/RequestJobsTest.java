/*
 * Drives RequestManager's requests against a local Backend started before each test, then checks
 * what each reply became through RequestManager's getters, and what the backend received for
 * uploads. Every request takes a ResultCallback2. run wraps the call, idles Robolectric's main
 * looper, where results are posted, and returns the code; each request here is expected to end
 * with 2. setUp also initialises UserSettings and gives RequestManager the application context.
 * Caches and settings therefore carry over between a test's steps in call order.
 */
package com.quadarix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import backend.Backend;

import com.quadarix.data.Banner;
import com.quadarix.data.Category;
import com.quadarix.data.ChannelInfo;
import com.quadarix.data.DetailInfo;
import com.quadarix.data.EpisodeInfo;
import com.quadarix.data.ItemGroup;
import com.quadarix.data.LabelPair;
import com.quadarix.data.NamedValue;
import com.quadarix.data.PlaybackOptions;
import com.quadarix.data.ProgramItem;
import com.quadarix.data.VideoTag;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.ToIntFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Each request job through RequestManager against the backend stand-in (stubs/backend), its
 * reply read back through the app's parsers and getters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestJobsTest {
	Backend backend;
	RequestManager rm;

	@Before
	public void setUp() throws Exception {
		// A fresh backend for each test; its received lists hold what the app sent.
		backend = Backend.start();
		Application app = RuntimeEnvironment.getApplication();
		UserSettings.getInstance().init(app);
		rm = RequestManager.getInstance(app);
		rm.setContext(app);
	}

	/** Idles the main looper, where results are posted, until done holds (at most 10 s). */
	static void await(BooleanSupplier done) throws InterruptedException {
		// On timeout the loop just ends without error, so the caller's next assertion is what
		// reports the failure.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Runs one request and waits for its result; 0 = none. */
	static int run(ToIntFunction<ResultCallback2> request) throws InterruptedException {
		// A one-element array lets the lambda write the result; 0 marks no result, so a callback
		// that delivers 0 looks the same as a timeout.
		final int[] result = {0};
		// The request's own return value is ignored; only the code passed to the callback counts.
		request.applyAsInt(code -> result[0] = code);
		await(() -> result[0] != 0);
		return result[0];
	}

	static String sid(Object item) {
		return ((ProgramItem) item).sid;
	}

	static List<String> sids(ItemGroup group) {
		List<String> out = new ArrayList<String>();
		for (Object o : group.items)
			out.add(sid(o));
		return out;
	}

	@Test
	public void loginThenUploadsPraiseMessagesTimeAndWeather() throws Exception {
		// Login stores the user id in both RequestManager and UserSettings, and the last login
		// body sent must carry promotionChannel 1001.
		assertEquals(2, run(rm::requestLogin));
		String userId = rm.getUserInfo().value;
		assertTrue(userId.startsWith("u"));
		assertEquals(userId, UserSettings.getInstance().getUserId());
		assertTrue(backend.received("login").get(backend.received("login").size() - 1).contains("\"promotionChannel\":\"1001\""));

		TimeTicker.init(RuntimeEnvironment.getApplication());
		PlaybackOptions o = new PlaybackOptions();
		o.sid = "tv001";
		o.episodeSid = "tv001e2";
		o.episode = 2;
		o.playPosition = 95;
		o.totalTime = 2400;
		assertEquals(2, run(cb -> rm.requestHistoryUpload(o, cb)));
		List<String> history = backend.received("history");
		String sent = history.get(history.size() - 1);
		// The upload body carries the sid, position 95 as second and 2400 as totalSecond.
		assertTrue(sent, sent.contains("\"sid\":\"tv001\"") && sent.contains("\"second\":95") && sent.contains("\"totalSecond\":2400"));

		assertEquals(2, run(cb -> rm.requestExtend("mv001", 1, cb)));
		// An extend request of type 1 reaches the backend as praise:mv001.
		assertTrue(backend.received("extend").contains("praise:mv001"));

		assertEquals(2, run(rm::requestMessage));
		EpisodeInfo m = (EpisodeInfo) rm.getMessageList().get(0);
		assertEquals("msg001", m.icon);
		assertEquals("新歌上架", m.score);
		assertEquals("2023-06-01 10:00:00", m.duration);

		assertEquals(2, run(rm::requestTimeSync));
		// The synced time comes back formatted as yyyy-MM-dd HH:mm:ss.
		assertTrue(rm.getTimeSyncInfo().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		// With the city code emptied, requestWeatherCode fetches it; once a code is stored, a
		// second call returns -1.
		UserSettings.getInstance().setCityCode("");
		// This request takes no callback, so the test waits on the stored city code instead.
		rm.requestWeatherCode();
		await(() -> !UserSettings.getInstance().getCityCode().isEmpty());
		assertEquals("101010100", UserSettings.getInstance().getCityCode());
		assertEquals(-1, rm.requestWeatherCode());
	}

	@Test
	public void siteListProgramPagesSingersAndSubjects() throws Exception {
		rm.clearCachesByType(1);
		assertEquals(2, run(rm::requestListSite));
		ArrayList tags = rm.getSiteInfo("mv").items;
		assertEquals("mv_station", ((VideoTag) tags.get(0)).code);
		assertEquals("mv_about", ((VideoTag) tags.get(tags.size() - 1)).templateCode);
		assertEquals(3, rm.getSiteList("mv_station").size());

		// program list by code, paged: page 2 of mv_pop (7 programs) at 3 a page
		assertEquals(2, run(cb -> rm.requestProgramList("mv", "mv_pop", 0, 3, 2, cb)));
		// Seven programs at 3 a page split 3, 3, 1, so page 2 is full and the page count is 3.
		assertEquals(3, sids(rm.getProgramItem("mv_pop", 2)).size());
		assertEquals(7, rm.getProgramDetail("mv_pop").itemCount);
		assertEquals(3, rm.getProgramDetail("mv_pop").pageCount);
		assertEquals("mv", ((ProgramItem) rm.getProgramItem("mv_pop", 2).items.get(0)).contentType);
		assertEquals(2, run(cb -> rm.requestProgramList("movie", "movie_editor", 4, 12, 1, cb)));
		assertEquals("[mo001, mo003, mo004]", sids(rm.getProgramItem("movie_editor", 1)).toString());

		// singer list through the MV list's type 6
		assertEquals(2, run(cb -> rm.requestMVProgramList("mv", "mv_singer", 6, 12, 1, cb)));
		assertEquals("s01", sid(rm.getMVProgramItem("mv_singer", 1).items.get(0)));

		// a singer's programs, then a subject's
		assertEquals(2, run(cb -> rm.requestSingerProgramList("s01", 2, 1, cb)));
		// The singer has 3 programs, but at 2 a page only mv001 and mv002 come back on page 1.
		assertEquals("[mv001, mv002]", sids(rm.getSubjectItem("s01", 1)).toString());
		assertEquals(3, rm.getListItemByCode("s01").itemCount);
		assertEquals(2, run(cb -> rm.requestSubjectProgramList("sub02", 10, 1, cb)));
		assertEquals("[mv004, mv011, mv012, mv015, mv016]", sids(rm.getSubjectProgramItem("sub02", 1)).toString());
		assertEquals(5, rm.getSubjectDetail("sub02").itemCount);
	}

	@Test
	public void filterSiteAndSortedFilterListAndSearch() throws Exception {
		assertEquals(2, run(rm::requestRetrievalSite));
		ChannelInfo mv = rm.getSiteDetail("mv");
		assertEquals("score", ((LabelPair) mv.filters.get(2)).value);
		assertEquals("[area, year]", mv.banners.toString());
		assertEquals("hk", ((LabelPair) mv.rankItems.get(0).get(2)).value);

		// The filter asks for area hk, all years, sorted by score; 4 matches at 3 a page give a
		// first page of three.
		assertEquals(2, run(cb -> rm.requestRetrievalList("mv", "&area=hk&year=all&sort=score", 3, 1, true, cb)));
		assertEquals("[mv005, mv006, mv008]", sids(rm.getCachedMVProgram(1)).toString());
		assertEquals(4, rm.getProgramSubject().itemCount);
		assertEquals(2, run(cb -> rm.requestRetrievalList("mv", "&area=hk&year=all&sort=score", 3, 2, false, cb)));
		// Page 2 holds only the fourth match.
		assertEquals("[mv007]", sids(rm.getCachedMVProgram(2)).toString());

		assertEquals(2, run(cb -> rm.requestSearchResult("gh", cb)));
		ArrayList groups = rm.getSearchResultList().items;
		assertEquals("mv009", sid(((Category) groups.get(0)).items.get(0)));
		assertEquals("tv003", sid(((Category) groups.get(1)).items.get(0)));
		// Search groups are read by position; group 2 is empty, yet the result as a whole is not
		// marked empty.
		assertEquals(2, ((Category) groups.get(5)).items.size());
		assertTrue(((Category) groups.get(2)).items.isEmpty());
		assertFalse(rm.getSearchResultList().empty);
	}

	@Test
	public void detailPlayInfoAndRelevance() throws Exception {
		assertEquals(2, run(cb -> rm.requestDetail("tv001", cb)));
		assertEquals(2, run(cb -> rm.requestPlayInfo("mv001", cb)));
		// The detail and play-info requests fill separate slots: getPlayInfoCache keeps tv001
		// while getPlayInfo holds the later mv001.
		DetailInfo detail = rm.getPlayInfoCache();
		assertEquals("tv001", detail.sid);
		assertEquals("tv", detail.type);
		assertEquals(4, detail.episodeGroup.size());
		assertEquals("qq", ((NamedValue) detail.playList.get(0)).key);
		assertEquals("http://vod.mediahub.example/play/tv001/qq.html", ((NamedValue) detail.playList.get(0)).value);
		DetailInfo play = rm.getPlayInfo();
		assertEquals("mv001", play.sid);
		assertEquals("林晓岚", play.description);
		assertEquals("sohu", ((NamedValue) play.playList.get(0)).key);

		assertEquals(2, run(cb -> rm.requestProgramRelevance("mv001", cb)));
		ArrayList related = rm.getProgramRelevanceList();
		// The related list for mv001 has 10 items and starts with mv002.
		assertEquals(10, related.size());
		assertEquals("mv002", sid(related.get(0)));
		assertEquals("mv", ((ProgramItem) related.get(0)).contentType);

		Banner self = new Banner();
		// The list for mv002 in mv_pop comes back with this same object in mv002's place, between
		// mv001 and mv003, 7 items in all, and the count of 1 matches its index.
		rm.setListItem(self);
		assertEquals(2, run(cb -> rm.requestShortRelevance("mv002", "mv_pop", cb)));
		ArrayList around = rm.getShortRelevanceList();
		assertEquals(1, rm.getShortRelevanceCount());
		assertSame(self, around.get(1));
		assertEquals("mv001", ((Banner) around.get(0)).imageUrl);
		assertEquals("mv003", ((Banner) around.get(2)).imageUrl);
		assertEquals(7, around.size());
	}
}
