/*
 * Builds the screens' widgets on the Robolectric application and presses keys into them through
 * key, checking the focus, selection and callback codes each widget reports. setUp initialises
 * ImageLoader and ScreenScaler, as the application does, before any widget is made. Each test
 * collects callback output as strings in the events list, which is fresh for each test instance.
 * Where a widget slides or waits, the main looper is idled for a set time before the events are
 * checked.
 */
package com.quadarix.baseView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quadarix.baseCtrl.ExitDialog;
import com.quadarix.app.ScreenScaler;
import com.quadarix.data.LabelPair;
import com.quadarix.data.ProgramItem;
import com.quadarix.data.VideoTag;
import com.quadarix.menu.HomeMenuAdapter;
import com.quadarix.util.PageState;

/**
 * The widgets the screens are built from, driven by keys as the screens hand them on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ViewJobsTest {
	private Context context;
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// As the application does at start.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context).build());
		ScreenScaler.getInstance(context);
	}

	/**
	 * Sends both halves of a press, a down and then an up, for the one key code.
	 */
	private static void key(android.view.View view, int code) {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	@Test
	public void posterWallPagesByKeysAndReportsThePage() {
		ListPosterLayoutView wall = new ListPosterLayoutView(context);
		wall.updateWalls(165, 308);
		// A layout of 2 rows by 5 gives a page of 10, so the ten items loaded below fill page 0.
		wall.applyLayoutStyle(2, 5, 0, "movie");
		wall.setListeners(new ItemActionListener() {
			public void onAction(int type, int index) {
				events.add(type + ":" + index);
			}
		}, null);
		List<ProgramItem> page = new ArrayList<ProgramItem>();
		for (int i = 0; i < 10; i++) {
			ProgramItem item = new ProgramItem();
			item.title = "t" + i;
			item.icon = "";
			page.add(item);
		}
		wall.onPageDataLoaded(0, 3, page);
		wall.setFocus(true);

		key(wall, KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(events.isEmpty());
		// Down from the last row turns to page 1; once the slide is over the page is asked for.
		key(wall, KeyEvent.KEYCODE_DPAD_DOWN);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Turning the page reports type 5 with the new page index, then type 3 asking for that
		// page once the slide is over. Going back up gives 5:0 and 3:0 in the same way.
		assertEquals(Arrays.asList("5:1", "3:1"), events);
		events.clear();
		key(wall, KeyEvent.KEYCODE_DPAD_UP);
		key(wall, KeyEvent.KEYCODE_DPAD_UP);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(Arrays.asList("5:0", "3:0"), events);
		events.clear();
		// On page 0 up is the list's edge: nothing pages.
		key(wall, KeyEvent.KEYCODE_DPAD_UP);
		// Type 1 with index -1 is how the wall reports a move past its top edge.
		assertEquals(Arrays.asList("1:-1"), events);
	}

	@Test
	public void tagBarMovesFocusAndSelects() {
		HorizontalTagImageListView bar = new HorizontalTagImageListView(context);
		PageState state = new PageState();
		state.pageIndex = 100;
		state.pageSize = ScreenScaler.scaleByRatio(12);
		state.totalCount = 300;
		bar.setParams(state, new TagActionListener() {
			public void onItemAction(int type, boolean focus, com.quadarix.data.AnimOffset offset) {
				events.add(String.valueOf(type));
			}
		});
		HomeMenuAdapter adapter = new HomeMenuAdapter(context);
		ArrayList<VideoTag> tags = new ArrayList<VideoTag>();
		for (int i = 0; i < 4; i++) {
			VideoTag tag = new VideoTag();
			tag.title = "tag" + i;
			tags.add(tag);
		}
		adapter.setItems(tags);
		bar.setAdapter(adapter, 6);
		bar.setSelectIndex(0);
		bar.setFocus(true);

		key(bar, KeyEvent.KEYCODE_DPAD_RIGHT);
		key(bar, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(2, bar.getView().getFocusIndex());
		assertEquals(0, bar.getView().getSelectIndex());
		// While focus moves, keys are protected and selection lags behind focus: two right presses
		// put focus on 2 while selection stays on 0.
		assertTrue(bar.getKeyProtected());
		// The tag under focus is selected once the keys rest.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertEquals(2, bar.getView().getSelectIndex());
		// After 600 ms without keys, the selection follows focus and exactly one type-5 action is
		// reported.
		assertEquals(Arrays.asList("5"), events);
	}

	@Test
	public void filterRowsReportTheChosenFilter() {
		RetrievalTagListView rows = new RetrievalTagListView(context);
		rows.setKeyEventCB(new com.quadarix.data.ItemResultListener() {
			public void onResult(int id, com.quadarix.data.AnimOffset offset) {
				events.add(String.valueOf(id));
			}
		});
		ArrayList<ArrayList<LabelPair>> filters = new ArrayList<ArrayList<LabelPair>>();
		for (int c = 0; c < 2; c++) {
			ArrayList<LabelPair> column = new ArrayList<LabelPair>();
			for (int i = 0; i < 3; i++) {
				LabelPair pair = new LabelPair();
				pair.label = "f" + c + i;
				pair.value = c + "-" + i;
				column.add(pair);
			}
			filters.add(column);
		}
		// Loads two columns of three filters each.
		rows.setDatas(filters);
		rows.setFocus(true);

		key(rows, KeyEvent.KEYCODE_DPAD_RIGHT);
		key(rows, KeyEvent.KEYCODE_DPAD_DOWN);
		key(rows, KeyEvent.KEYCODE_DPAD_DOWN);
		// Right, then two downs, puts focus on the third filter of column 1. Enter reports 4 and
		// sets column 1's selection to 2, while column 0 keeps 0.
		key(rows, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(Arrays.asList("4"), events);
		assertEquals(0, rows.getTagSelectIndex(0));
		assertEquals(2, rows.getTagSelectIndex(1));
		// Right from the last column leaves the rows; up from the top row does too.
		key(rows, KeyEvent.KEYCODE_DPAD_RIGHT);
		key(rows, KeyEvent.KEYCODE_DPAD_UP);
		key(rows, KeyEvent.KEYCODE_DPAD_UP);
		key(rows, KeyEvent.KEYCODE_DPAD_UP);
		// Leaving past the last column reports 2. Of the three up presses, the first two climb
		// from the third row to the top, and the third leaves the rows, which reports 1.
		assertEquals(Arrays.asList("4", "2", "1"), events);
	}

	@Test
	public void playerMenuOpensAndReportsAChoice() {
		PlayMenuView menu = new PlayMenuView(context);
		// The menu is set as an activity's content so that it can be shown and its rows can report
		// isShown.
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(menu);
		menu.setOnMenuClick(new ActionListener() {
			public void onAction(String viewId, int action, boolean isLastPosition, String broadcast) {
				events.add(viewId + ":" + action + ":" + isLastPosition);
			}
		});
		menu.showMenu(Arrays.asList("qq", "youku", "sohu"), null, "s1", null, true, false);
		assertTrue(menu.menuShown);

		// The right list leaves out the source playing (0): it shows 优酷 and 搜狐.
		key(menu, KeyEvent.KEYCODE_DPAD_RIGHT);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ArrayList<View> rows = new ArrayList<View>();
		menu.findViewsWithText(rows, "搜狐", View.FIND_VIEWS_WITH_TEXT);
		assertTrue(rows.get(0).isShown());
		key(menu, KeyEvent.KEYCODE_DPAD_DOWN);
		key(menu, KeyEvent.KEYCODE_DPAD_CENTER);
		// Down then Enter on the right list picks 搜狐. It is reported as action 2, its index in the
		// full source list, even though source 0 is left out of the shown list.
		assertEquals(Arrays.asList("视频源:2:true"), events);
		events.clear();
		// Next on the left is the picture scale; moving in its list previews, Enter commits.
		key(menu, KeyEvent.KEYCODE_DPAD_LEFT);
		key(menu, KeyEvent.KEYCODE_DPAD_DOWN);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		key(menu, KeyEvent.KEYCODE_DPAD_RIGHT);
		key(menu, KeyEvent.KEYCODE_DPAD_DOWN);
		key(menu, KeyEvent.KEYCODE_DPAD_CENTER);
		// Entering the scale list previews row 0 and Down previews row 1, each with false; Enter
		// commits row 1 with true.
		assertEquals(Arrays.asList("视频比例:0:false", "视频比例:1:false", "视频比例:1:true"), events);
	}

	/** The player's toast and its error share one dialog: the toast's timer must not close the error. */
	@Test
	public void anErrorShownOverAToastStaysUntilAKey() {
		ExitDialog dialog = new ExitDialog(Robolectric.buildActivity(Activity.class).setup().get());
		dialog.showTip(context.getString(com.quadarix.mv.R.string.skip_title), 0);
		dialog.show();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// The error tip replaces the toast on the same dialog 2 s after the toast began. Another 2
		// s of looper time must still find the dialog showing.
		dialog.showTip("抱歉！播放失败，请稍后再试。", 1);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(dialog.isShowing());
	}
}
