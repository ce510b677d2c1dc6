package com.quadarix.mv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import com.quadarix.app.ActivityHelper;
import com.quadarix.app.RequestManager;
import com.quadarix.app.TimeTicker;
import com.quadarix.app.UserSettings;
import com.quadarix.baseView.BaseActivity;
import com.quadarix.data.ProgramItem;
import com.quadarix.data.VideoState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Each screen opened through ActivityHelper.openMode and driven by keys against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MoreTVApplication.class)
public class ScreenJobsTest {
	BaseActivity screen;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		Application app = RuntimeEnvironment.getApplication();
		TimeTicker.init(app);
		UserSettings.getInstance().init(app);
		RequestManager.getInstance(app).setContext(app);
		ActivityHelper.getInstance().clearStacks();
	}

	/** Runs the main looper (its clock moving) until done holds. */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Opens mode with params from a bare screen, as the start screen does. */
	<T extends BaseActivity> T open(Class<T> type, int mode, String title) {
		VideoState state = new VideoState();
		state.title = title;
		screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
		ActivityHelper.getInstance().openMode(screen, mode, state);
		return follow(type);
	}

	/** Starts the screen that the current one opened. */
	<T extends BaseActivity> T follow(Class<T> type) {
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T next = Robolectric.buildActivity(type, intent).setup().get();
		screen = next;
		return next;
	}

	void keys(int... codes) throws InterruptedException {
		for (int code : codes) {
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		}
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsTagsAndPagesThroughPosters() throws Exception {
		ShortProgramListActivity home = open(ShortProgramListActivity.class, 2, "mv");
		await(() -> home.tagListView.getView().getCount() == 9);
		keys(KeyEvent.KEYCODE_DPAD_RIGHT);
		await(() -> home.posterWallView.getVisibility() == View.VISIBLE && home.posterWallView.isDataValid());
		assertEquals("1/2页", text(home.rootView, R.id.list_pagenum_title));
		ArrayList<View> posters = new ArrayList<>();
		home.posterWallView.findViewsWithText(posters, "晴天的风", View.FIND_VIEWS_WITH_TEXT);
		assertTrue(posters.get(0).isShown());
		// Right from the fifth poster pages on; page 2 holds two, so the focus goes to the last
		keys(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
				KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
		await(() -> text(home.rootView, R.id.list_pagenum_title).equals("2/2页"));
		keys(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(TVPlayActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals("mv012", ActivityHelper.getInstance().currentParams().sid);
		assertEquals("mv", ActivityHelper.getInstance().currentParams().title);
	}

	@Test
	public void singerTabPlaysTheSingersFirstMv() throws Exception {
		ShortProgramListActivity home = open(ShortProgramListActivity.class, 2, "mv");
		await(() -> home.tagListView.getView().getCount() == 9);
		keys(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
		await(() -> home.singerView.isDataValid());
		// the hot tiles of the tag passed on the way are gone
		assertTrue(home.singerView.isShown());
		assertFalse(home.shortVideoView.isShown());
		keys(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		await(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals(TVPlayActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// the second singer (s02) of the grid: its first MV
		assertEquals("mv003", ActivityHelper.getInstance().currentParams().sid);
	}

	@Test
	public void collectionShowsAFavouriteAndClearsIt() throws Exception {
		ProgramItem fav = new ProgramItem();
		fav.sid = "mv005";
		fav.title = "旧时光";
		fav.contentType = "mv";
		UserSettings.getInstance().reportPlay(fav);
		ShortProgramListActivity home = open(ShortProgramListActivity.class, 2, "mv");
		await(() -> home.tagListView.getView().getCount() == 9);
		keys(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
				KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
		await(() -> text(home.rootView, R.id.my_collect_count).equals("已收藏1个MV"));
		// Menu edits, Down from the last row selects the delete button, Enter clears all
		keys(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		await(() -> home.rootView.findViewById(R.id.list_noresult).getVisibility() == View.VISIBLE);
		assertEquals(0, UserSettings.getInstance().getFavorites().size());
		assertEquals("", text(home.rootView, R.id.my_collect_count));
	}

	@Test
	public void filterScreenNarrowsTheList() throws Exception {
		ShortProgramListActivity home = open(ShortProgramListActivity.class, 2, "mv");
		await(() -> home.tagListView.getView().getCount() == 9);
		for (int i = 0; i < 7; i++)
			keys(KeyEvent.KEYCODE_DPAD_RIGHT);
		keys(KeyEvent.KEYCODE_DPAD_CENTER);
		RetrievalListActivity list = follow(RetrievalListActivity.class);
		await(() -> list.posterList.isDataValid());
		assertEquals("1/3页", text(list.rootView, R.id.retrieval_pageTitle));
		// Right along the sort row into the posters, Enter plays the first (Golden Hour) as an mv;
		// Left to the filter columns, Left to the area column, Up to the sort row
		keys(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(TVPlayActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertEquals("mv009", ActivityHelper.getInstance().currentParams().sid);
		assertEquals("mv", ActivityHelper.getInstance().currentParams().title);
		keys(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP);
		// into the area column, down to "内地", Enter
		keys(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		await(() -> text(list.rootView, R.id.retrieval_pageTitle).equals("1/2页"));
		assertEquals("内地 ", text(list.rootView, R.id.retrieval_tagTitle));
		// 日韩 and 2023: no program, the message replaces posters and page number
		keys(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER,
				KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		await(() -> list.noMessage.isShown());
		assertFalse(list.posterList.isShown());
		assertFalse(list.rootView.findViewById(R.id.retrieval_pageTitle).isShown());
	}

	@Test
	public void searchFindsByLettersShowsTheEmptyPageAndOpens() throws Exception {
		ShortProgramListActivity home = open(ShortProgramListActivity.class, 2, "mv");
		await(() -> home.tagListView.getView().getCount() == 9);
		for (int i = 0; i < 6; i++)
			keys(KeyEvent.KEYCODE_DPAD_RIGHT);
		keys(KeyEvent.KEYCODE_DPAD_CENTER);
		SearchPageActivity search = follow(SearchPageActivity.class);
		View heading = search.findViewById(R.id.search_page_other_searching);
		assertTrue(heading.isShown());
		// Q (row 3, column 5), then T (row 4, column 2)
		keys(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
				KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN,
				KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
		ViewGroup lines = (ViewGroup) search.resultFrame.getChildAt(1);
		// the letters search one by one: wait for the answer to "QT"
		await(() -> search.resultFrame.getVisibility() == View.VISIBLE && lines.getChildCount() == 1);
		assertEquals("晴天的风", ((TextView) lines.getChildAt(0)).getText().toString());
		assertFalse(heading.isShown());
		// Z: no match
		keys(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		await(() -> search.emptyPage.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, search.resultFrame.getVisibility());
		assertTrue(search.emptyPage.getText().toString().contains("QTZ"));
		// delete Z, then Right into the results and Enter plays the MV
		keys(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		await(() -> search.resultFrame.getVisibility() == View.VISIBLE);
		keys(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(TVPlayActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
		assertEquals("mv001", ActivityHelper.getInstance().currentParams().sid);
		assertEquals("mv", ActivityHelper.getInstance().currentParams().title);
	}

	@Test
	public void programListShowsTagsPostersAndOpensOne() throws Exception {
		ProgramListActivity list = open(ProgramListActivity.class, 2, "movie");
		await(() -> list.posterListView.isDataValid());
		assertEquals(5, list.tagListView.getView().getCount());
		assertEquals("1/1页", text(list.rootView, R.id.list_pageNum));
		// Down to the next tag loads its posters
		keys(KeyEvent.KEYCODE_DPAD_DOWN);
		await(() -> list.selectedProgram.code.equals("movie_editor") && list.posterListView.isDataValid());
		// Down to 搜索, Enter opens the search; Back from it, and the list takes keys again
		keys(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		SearchPageActivity search = follow(SearchPageActivity.class);
		keys(KeyEvent.KEYCODE_BACK);
		assertTrue(search.isFinishing());
		screen = list;
		// Up to 编辑推荐; Right into its posters, Right, Enter opens the second
		keys(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
		await(() -> list.selectedProgram.code.equals("movie_editor") && list.posterListView.isDataValid());
		keys(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		await(() -> shadowOf(list).peekNextStartedActivity() != null);
		assertEquals(TVPlayActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertEquals("mo003", ActivityHelper.getInstance().currentParams().sid);
		assertEquals("movie", ActivityHelper.getInstance().currentParams().title);
	}

	/** Opens the MV home and moves right over that many tags. */
	ShortProgramListActivity home(int rights) throws Exception {
		ShortProgramListActivity home = open(ShortProgramListActivity.class, 2, "mv");
		await(() -> home.tagListView.getView().getCount() == 9);
		for (int i = 0; i < rights; i++)
			keys(KeyEvent.KEYCODE_DPAD_RIGHT);
		return home;
	}

	/** Down into the content, Right to its second item, Enter: the play screen opens with sid. */
	void playsSecond(ShortProgramListActivity home, String sid) throws Exception {
		keys(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		await(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals(TVPlayActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals(sid, ActivityHelper.getInstance().currentParams().sid);
	}

	@Test
	public void subjectTabPlaysTheSubjectsFirstMv() throws Exception {
		ShortProgramListActivity home = home(4);
		await(() -> home.subjectView != null && home.subjectView.isDataValid());
		assertEquals("1/1页", text(home.rootView, R.id.list_pagenum_title));
		// the second subject (sub02) of the wall: its first MV
		playsSecond(home, "mv004");
	}

	@Test
	public void hotStationTilePlays() throws Exception {
		ShortProgramListActivity home = home(2);
		await(() -> RequestManager.getInstance(home).getProgramItem("hot_station", 1) != null);
		playsSecond(home, "mv002");
	}

	@Test
	public void aboutShowsTheVersionAndBackAsksToExit() throws Exception {
		ShortProgramListActivity home = home(8);
		assertEquals(View.VISIBLE, home.rootView.findViewById(R.id.about_us).getVisibility());
		assertEquals("1.0", text(home.rootView, R.id.about_version));
		keys(KeyEvent.KEYCODE_BACK);
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		assertFalse(home.isFinishing());
		// OK: the exit log goes out and its reply finishes the screen
		exit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		exit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
		await(() -> home.isFinishing());
	}
}
