package com.quadarix.mv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import backend.Backend;

import com.quadarix.app.ActivityHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ways in from the launcher that go through a program's detail or the launch data, driven by
 * keys: the play screen takes the detail's content type, and the launch data's contentType plays.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentTypeStartTest {
	final AppDriver app = new AppDriver();
	Backend backend;

	/** Launches with data, takes "稍后再说" on the update dialog and waits for the screen of type. */
	void start(String data, Class<?> type) throws Exception {
		backend = Backend.start();
		app.launch(data);
		assertTrue(app.until(() -> app.dialog() != null, 20000));
		app.press("DOWN");
		app.press("OK");
		assertTrue(app.until(() -> type.isInstance(app.front()), 20000));
	}

	void keys(String... keys) throws Exception {
		for (String key : keys)
			app.press(key);
	}

	boolean shows(String text) {
		return (app.screen() + "\n").contains("\n  " + text + "\n");
	}

	/** The play screen is in front, took category for sid and shows no dialog (no instructions tip). */
	void plays(String category, String sid) throws Exception {
		assertTrue(app.until(() -> app.front() instanceof TVPlayActivity, 10000));
		assertEquals(category, ActivityHelper.getInstance().currentParams().title);
		assertEquals(sid, ActivityHelper.getInstance().currentParams().sid);
		app.run(1000);
		assertNull(app.dialog());
	}

	@Test
	public void searchResultOfAMoviePlaysThroughItsDetail() throws Exception {
		start(null, ShortProgramListActivity.class);
		// 搜索, then Y and S on the keypad
		keys("RIGHT", "RIGHT", "RIGHT", "RIGHT", "RIGHT", "RIGHT", "OK");
		assertTrue(app.until(() -> app.front() instanceof SearchPageActivity, 5000));
		keys("DOWN", "DOWN", "DOWN", "DOWN", "OK", "UP", "OK");
		assertTrue(app.until(() -> shows("电影电视(1)") && shows("音乐纪实(1)"), 10000));
		// Right into the MV results, Up to the result types, Left to 电影电视, Down, OK on 远山来客:
		// its detail gives "movie"
		keys("RIGHT", "RIGHT", "RIGHT", "RIGHT", "RIGHT", "RIGHT", "UP", "LEFT", "DOWN", "OK");
		plays("movie", "mo001");
		// OK pauses: the pause view names the movie
		keys("OK");
		assertTrue(app.screen(), app.screen().contains("\n  远山来客 "));
	}

	@Test
	public void playDataPlaysASeriesFromItsFirstEpisodeOnToTheNextAndResumesItWhileAnUnknownSidFails() throws Exception {
		// a series plays its first episode (after a tv program's first instructions, which Back closes)
		start("page=play&contentType=tv&sid=tv001", TVPlayActivity.class);
		assertTrue(app.until(() -> app.dialog() != null, 5000));
		keys("BACK");
		plays("tv", "tv001e01");
		assertEquals("tv001", ActivityHelper.getInstance().currentParams().type);
		assertTrue(app.until(() -> !app.front().findViewById(R.id.layout_play_load).isShown(), 10000));
		// Back: the exit panel's 下一集 plays the second; Back, 退出视频 near its end: the history names the third
		keys("BACK");
		assertTrue(app.screen(), shows("下一集"));
		keys("DOWN", "OK");
		assertTrue(app.until(() -> !app.front().findViewById(R.id.layout_play_load).isShown(), 10000));
		keys("BACK", "UP", "OK");
		assertTrue(app.until(() -> backend.received("history").stream().anyMatch(h -> h.contains("\"episodeSid\":\"tv001e03\"")), 5000));
		// a sid the server doesn't know, after tv001's detail: the play screen's failure; OK on 确认 leaves it
		for (String type : new String[] {"movie", "tv"}) {
			start("page=play&contentType=" + type + "&sid=zz998", TVPlayActivity.class);
			assertTrue(app.until(() -> app.dialog() != null && app.screen().contains("抱歉！播放失败，请稍后再试。"), 10000));
			keys("OK");
			assertTrue(app.until(() -> app.front() == null, 5000));
		}
		// the next launch resumes the third episode
		start("page=play&contentType=tv&sid=tv001", TVPlayActivity.class);
		assertTrue(app.until(() -> shows("继续播放"), 10000));
		assertEquals("tv001e03", ActivityHelper.getInstance().currentParams().sid);
	}
}
