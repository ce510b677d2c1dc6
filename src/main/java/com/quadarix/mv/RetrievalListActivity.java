/*
 * Shows a paged poster grid for one category, filtered by a sort row at the top and by tag rows
 * beneath it. focusArea decides which part gets the D-pad keys: 0 is the sort row, which moves an
 * animated focus image, 1 is the tag list, 2 is the poster wall, and any other value goes to the
 * base class. loadPage builds a query from the selected sort item and each tag row, then passes it
 * to RequestManager together with dataCallback. The listener fields are built with this, so they
 * work on the package-private fields shared here. initScreen needs the category's ChannelInfo
 * before any page can load, so it either requests the site data or runs loadCallback at once.
 */
package com.quadarix.mv;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.app.ActivityHelper;
import com.quadarix.app.RequestManager;
import com.quadarix.app.ResultCallback2;
import com.quadarix.app.ScreenScaler;
import com.quadarix.app.UploadLogger;
import com.quadarix.baseView.BaseActivity;
import com.quadarix.baseView.ItemActionListener;
import com.quadarix.baseView.ItemSelectListener;
import com.quadarix.baseView.ListPosterLayoutView;
import com.quadarix.baseView.RetrievalTagListView;
import com.quadarix.baseView.SortListView;
import com.quadarix.data.ChannelInfo;
import com.quadarix.data.ItemGroup;
import com.quadarix.data.ItemResultListener;
import com.quadarix.data.Pagination;

public class RetrievalListActivity extends BaseActivity {
	View rootView;
	String category;
	SortListView sortList = null;
	RetrievalTagListView tagList = null;
	ImageView sortFocus = null;

	private TextView tagTitle = null; // 标签
	private TextView pageTitle = null; // 页码
	private TextView listTagTitle = null; // 列表标签
	TextView noMessage = null;
	private View stripingRight = null;

	ListPosterLayoutView posterList = null;

	private ProgressBar loadingBar = null;

	/**
	 * Items per request and per page in the last-page count: 10 by default and 6 after
	 * applyMvLayout. These match 2×5 and 2×3 in the two applyLayoutStyle calls.
	 */
	private int pageSize = 10;
	/**
	 * Zero-based, while the program cache is read one-based: page pageIndex is looked up as
	 * pageIndex + 1.
	 */
	int pageIndex = 0;
	int pageCount = 0;
	/**
	 * Rebuilt by each loadPage as the sort key followed by each tag value joined with "-". It is
	 * only used for the retrieval log path.
	 */
	String filterPath = "";
	String parentPath = "";
	/**
	 * selectedIndex is the sort item whose filter is applied. focusIndex is the one under the
	 * focus image, which can differ while the user moves along the row.
	 */
	int selectedIndex = 0;
	int focusIndex = 0;
	/**
	 * Stays -1 until something sets it to 0, 1 or 2. Until then every D-pad handler defers to the
	 * base class.
	 */
	int focusArea = -1;

	/**
	 * These are built during field initialisation, before onCreate, and they keep this activity to
	 * reach its fields.
	 */
	private ResultCallback2 loadCallback = new RetrievalListDataListener(this);
	private ItemResultListener keyEventCallback = new RetrievalPanelListener(this);
	private ItemActionListener posterScrollListener = new RetrievalGridListener(this);
	private ItemSelectListener posterEventListener = new RetrievalItemSelectListener(this);
	private ResultCallback2 dataCallback = new RetrievalLoadListener(this);

	/**
	 * TranslateAnimation takes (fromX, toX, fromY, toY), so start and end are the x values and
	 * offset and gap are the y values. Every caller passes 0 for y. setFillAfter keeps the image
	 * at the end position after the 120 ms run.
	 */
	private void animateSlide(float start, float offset, float end, float gap) {
		Animation animation = new TranslateAnimation(start, end, offset, gap);
		animation.setDuration(120);
		animation.setFillAfter(true);
		animation.setAnimationListener(new RetrievalAnimationListener(this));
		sortFocus.startAnimation(animation);
	}

	/**
	 * Each part is capped at "999+", so index 1200 with count 5 gives a coloured "999+" followed
	 * by "/5页".
	 */
	void updatePageCount(int index, int count) {
		String part1 = String.format("%d", index);
		String part2 = String.format("%d", count);
		if (index > 999)
			part1 = "999+";
		if (count > 999)
			part2 = "999+";
		String line = String.format("<font color='#dbb634'>%s</font>/%s页", part1, part2);
		pageTitle.setText(Html.fromHtml(line));
	}

	/**
	 * index is the page to fetch. last marks a new query: it resets paging, writes the log entry
	 * and is passed on to the request, while preloads pass false. The category's ChannelInfo must
	 * already be cached, because channel is used without a null check.
	 */
	void loadPage(int index, boolean last) {
		ChannelInfo channel = RequestManager.getInstance(this).getSiteDetail(category);

		updateTagTitle();

		if (last) {
			pageIndex = 0;
			pageCount = 0;
		}

		String sortKey = "all";
		// An out-of-range selectedIndex falls back to "all".
		if (channel.filters.size() > selectedIndex)
			sortKey = channel.filters.get(selectedIndex).value;

		filterPath = sortKey;

		String keyCode = "";
		// banners and rankItems are read as parallel lists, and each row's selected entry comes
		// from tagList. For example, sort "hot" with banners "area" and "year" set to "a1" and
		// "y1" gives keyCode "&area=a1&year=y1&sort=hot" and filterPath "hot-a1-y1".
		for (int i = 0; i < channel.banners.size(); i++) {
			keyCode += String.format("&%s=%s", channel.banners.get(i),
					channel.rankItems.get(i).get(tagList.getTagSelectIndex(i)).value);
			filterPath += "-" + channel.rankItems.get(i).get(tagList.getTagSelectIndex(i)).value;
		}

		// Only new queries are logged. With parentPath "p", the path above becomes "p-hot-a1-y1".
		if (last) {
			String path = filterPath;
			if (parentPath.length() > 0)
				path = parentPath + "-" + filterPath;
			UploadLogger.getInstance().reportRetrieval(path);
		}

		keyCode += "&sort=" + sortKey;
		RequestManager.getInstance(this).requestRetrievalList(category, keyCode, pageSize, index, last, dataCallback);

	}

	/**
	 * When shown, the margin is reset to focusIndex and that item gets state 1. When hidden,
	 * clearAnimation runs first, so no translation kept by fillAfter stays on the image.
	 */
	void setSortFocusVisible(boolean result) {
		if (result) {
			moveSortFocus(focusIndex);
			sortList.setItemState(focusIndex, 1);
			sortFocus.setVisibility(View.VISIBLE);
		} else {
			sortFocus.clearAnimation();
			sortFocus.setVisibility(View.INVISIBLE);
		}
	}

	void setTitlesVisible(boolean result) {

		if (result) {
			pageTitle.setVisibility(View.VISIBLE);
			tagTitle.setVisibility(View.VISIBLE);
			stripingRight.setVisibility(View.VISIBLE);
		} else {
			pageTitle.setVisibility(View.INVISIBLE);
			tagTitle.setVisibility(View.INVISIBLE);
			stripingRight.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * This reads cached page pageIndex + 1. If that page is missing and this is the last page by
	 * pg.pageCount, only the item count is passed on: itemCount 23 with pageSize 10 at pageIndex 2
	 * gives 3. A negative count is dropped.
	 */
	void updatePosterList(int topIndex) {
		Pagination pg = RequestManager.getInstance(this).getProgramSubject();
		ItemGroup group = RequestManager.getInstance(this).getCachedMVProgram(pageIndex + 1);

		if (group != null && pg != null) {
			posterList.onPageDataLoaded(pageIndex, pageCount, group.items);
		} else if (pg != null && pageIndex + 1 >= pg.pageCount) {
			int count = pg.itemCount - pageIndex * pageSize;
			if (count >= 0) {
				posterList.setLastPageDataCount(count);
			}
		}
	}

	void setLoadingVisible(boolean result) {
		if (result)
			loadingBar.setVisibility(View.VISIBLE);
		else
			loadingBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * With an item width of 120 and index 2, leftMargin is 240 plus the scaled 16. The top is
	 * fixed at the scaled 41.
	 */
	void moveSortFocus(int index) {
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) sortFocus.getLayoutParams();
		int itemWidth = sortList.getItemWidth();
		ScreenScaler.getInstance(getApplicationContext());
		param.leftMargin = itemWidth * index + ScreenScaler.scaleByRatio(16);
		ScreenScaler.getInstance(getApplicationContext());
		param.topMargin = ScreenScaler.scaleByRatio(41);
		sortFocus.setLayoutParams(param);
	}

	/**
	 * category is read without a null check and compared with equals, so the current params must
	 * carry a title. updatePageCount(0, 0) shows "0/0页" until data arrives.
	 */
	private void initScreen() {
		category = ActivityHelper.getInstance().currentParams().title;
		parentPath = ActivityHelper.getInstance().currentParams().doubanId;

		sortList = (SortListView) rootView.findViewById(R.id.retrieval_sortLayout);
		tagList = (RetrievalTagListView) rootView.findViewById(R.id.retrieval_tagListView);
		sortFocus = (ImageView) rootView.findViewById(R.id.retrieval_sortFocus);

		tagTitle = (TextView) rootView.findViewById(R.id.retrieval_tagTitle);
		pageTitle = (TextView) rootView.findViewById(R.id.retrieval_pageTitle);
		listTagTitle = (TextView) rootView.findViewById(R.id.retrieval_listTagTitle);
		noMessage = (TextView) rootView.findViewById(R.id.retrievallistNoMessage);
		stripingRight = rootView.findViewById(R.id.retrieval_stripingRight);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.list_loading);
		sortList.setVisibility(SortListView.INVISIBLE);
		sortFocus.setVisibility(ImageView.INVISIBLE);

		tagList.setKeyEventCB(keyEventCallback);
		updateListTitle();
		updatePageCount(0, 0);
		// initPosterList has to come first, because applyMvLayout writes posterList's layout
		// params. The fixed values it writes are in place before scaleView walks the root view.
		initPosterList();
		if (category.equals("mv")) {
			applyMvLayout();
		}
		ScreenScaler.getInstance(getApplicationContext()).scaleView(rootView, true);

		// When the channel is cached, onResult(2) is called directly on the same callback the site
		// request would receive, so both paths continue in one place.
		ChannelInfo channel = RequestManager.getInstance(this).getSiteDetail(category);
		if (channel == null)
			RequestManager.getInstance(this).requestRetrievalSite(loadCallback);
		else {
			loadCallback.onResult(2);
		}

	}

	// direction: 0 left, 2 right, 3 down, 4 enter
	private boolean handleDirection(int direction) {
		// lastIndex keeps the starting item so the slide can run from its x position.
		int lastIndex = focusIndex;
		boolean intercepted = true;

		// Left does nothing on the first item. The item being left gets state 2 if it is the
		// selected one and 0 otherwise. The margin is reset to item 0 so the slide from lastIndex
		// × width to focusIndex × width is measured from that origin.
		if (direction == 0) {
			if (focusIndex != 0) {
				if (focusIndex == selectedIndex) {
					sortList.setItemState(selectedIndex, 2);
				} else {
					sortList.setItemState(focusIndex, 0);
				}
				focusIndex--;
				moveSortFocus(0);
				animateSlide(lastIndex * sortList.getItemWidth(), 0, focusIndex * sortList.getItemWidth(), 0);
			}
		} else if (direction == 2) {
			// On the last visible item, right hands focus to the poster wall only when it has
			// valid data and noMessage is hidden. Otherwise focus stays in the row, and the key is
			// still consumed.
			if (focusIndex + 1 >= sortList.getMaxShowNum()) {
				if (posterList.isDataValid()) {
					if (focusIndex == selectedIndex)
						sortList.setItemState(focusIndex, 2);
					else
						sortList.setItemState(focusIndex, 0);
					if (noMessage.getVisibility() != TextView.VISIBLE) {
						setSortFocusVisible(false);
						focusArea = 2;
						posterList.setFocus(true);
					}
				}
			} else {
				if (focusIndex == selectedIndex) {
					sortList.setItemState(selectedIndex, 2);
				} else {
					sortList.setItemState(focusIndex, 0);
				}
				focusIndex++;

				moveSortFocus(0);
				animateSlide(lastIndex * sortList.getItemWidth(), 0, focusIndex * sortList.getItemWidth(), 0);
			}
		} else if (direction == 3) {
			// Down always leaves the sort row for the tag list.
			if (focusIndex == selectedIndex)
				sortList.setItemState(focusIndex, 2);
			else
				sortList.setItemState(focusIndex, 0);
			setSortFocusVisible(false);
			focusArea = 1;
			tagList.setFocus(true);
		} else if (direction == 4) { // enter
			// The old selection is cleared. The new one gets state 2 and then 1 because it still
			// holds focus. A new query for page 1 follows.
			sortList.setItemState(selectedIndex, 0);
			selectedIndex = focusIndex;
			sortList.setItemState(selectedIndex, 2);
			sortList.setItemState(selectedIndex, 1);

			pageIndex = 0;
			pageCount = 0;
			loadPage(1, true);
		}
		return intercepted;
	}

	/**
	 * The margins and width here are fixed values for the mv layout, and pageSize is reduced to
	 * match its smaller grid.
	 */
	private void applyMvLayout() {
		pageSize = 6;
		View v = rootView.findViewById(R.id.retrieval_stripingRight);
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) v.getLayoutParams();
		param.width = 772;
		v.setLayoutParams(param);

		v = rootView.findViewById(R.id.retrieval_pageTitle);
		param = (RelativeLayout.LayoutParams) v.getLayoutParams();
		param.rightMargin = 65;
		v.setLayoutParams(param);

		v = rootView.findViewById(R.id.retrieval_tagTitle);
		param = (RelativeLayout.LayoutParams) v.getLayoutParams();
		param.leftMargin = 110;
		v.setLayoutParams(param);

		param = (RelativeLayout.LayoutParams) posterList.getLayoutParams();
		param.leftMargin = 402;
		param.topMargin = 5;
		posterList.setLayoutParams(param);
	}

	private void initPosterList() {
		posterList = (ListPosterLayoutView) rootView.findViewById(R.id.retrieval_posterListWall);
		if (category.equals("mv")) {
			posterList.updateWalls(274, 252);
			posterList.applyLayoutStyle(2, 3, 1, category);
		} else {
			posterList.applyLayoutStyle(2, 5, 0, category);
		}
		posterList.setVisibility(ListPosterLayoutView.INVISIBLE);
		posterList.setListeners(posterScrollListener, posterEventListener);
	}

	/**
	 * pageIndex + 1 < pageCount means a page exists after the current one. That page is cached
	 * one-based as pageIndex + 2, so with pageIndex 0 and pageCount 3 it checks and, if absent,
	 * fetches page 2 as a non-new query.
	 */
	final void preloadNextPage() {
		if (pageIndex + 1 < pageCount) {
			ItemGroup group = RequestManager.getInstance(this).getCachedMVProgram(pageIndex + 2);
			if (group == null)
				loadPage(pageIndex + 2, false);
		}
	}

	private void updateTagTitle() {
		String content = "";
		ChannelInfo channel = RequestManager.getInstance(this).getSiteDetail(category);
		// Rows left at entry 0 add nothing. Each other row adds its label plus a trailing space.
		for (int i = 0; i < channel.rankItems.size(); i++) {
			int index = tagList.getTagSelectIndex(i);
			if (index != 0)
				content += channel.rankItems.get(i).get(index).label + " ";
		}
		tagTitle.setText(content);
	}

	private void updateListTitle() {
		String info = "";
		int id = 0;
		// Each known category string maps to its own title resource.
		if (category.equals("movie"))
			id = R.string.retrieval_tag_movie;
		else if (category.equals("tv"))
			id = R.string.retrieval_tag_tv;
		else if (category.equals("zongyi"))
			id = R.string.retrieval_tag_zongyi;
		else if (category.equals("comic"))
			id = R.string.retrieval_tag_comic;
		else if (category.equals("kids"))
			id = R.string.retrieval_tag_child;
		else if (category.equals("jilu"))
			id = R.string.retrieval_tag_jilu;
		else if (category.equals("mv"))
			id = R.string.retrieval_tag_mv;
		info = getResources().getString(id);
		listTagTitle.setText(info);
	}

	@Override
	public boolean onDpadLeft(KeyEvent event) {
		boolean intercepted = true;
		// Each D-pad handler has the same routing. Up has no sort-row case, so up in the sort row
		// goes to the base class.
		switch (focusArea) {
		case 0:
			intercepted = handleDirection(0);
			break;
		case 1:
			intercepted = tagList.dispatchKeyEvent(event);
			break;
		case 2:
			intercepted = posterList.dispatchKeyEvent(event);
			break;
		default:
			intercepted = super.onDpadLeft(event);
			break;
		}
		return intercepted;
	}

	@Override
	public boolean onDpadRight(KeyEvent event) {
		boolean intercepted = true;
		switch (focusArea) {
		case 0:
			intercepted = handleDirection(2);
			break;
		case 1:
			intercepted = tagList.dispatchKeyEvent(event);
			break;
		case 2:
			intercepted = posterList.dispatchKeyEvent(event);
			break;
		default:
			intercepted = super.onDpadRight(event);
			break;
		}
		return intercepted;
	}

	@Override
	public boolean onDpadUp(KeyEvent event) {
		boolean intercepted = true;
		switch (focusArea) {
		case 1:
			intercepted = tagList.dispatchKeyEvent(event);
			break;
		case 2:
			intercepted = posterList.dispatchKeyEvent(event);
			break;
		default:
			intercepted = super.onDpadUp(event);
			break;
		}
		return intercepted;
	}

	@Override
	public boolean onDpadDown(KeyEvent event) {
		boolean intercepted = true;
		switch (focusArea) {
		case 0:
			intercepted = handleDirection(3);
			break;
		case 1:
			intercepted = tagList.dispatchKeyEvent(event);
			break;
		case 2:
			intercepted = posterList.dispatchKeyEvent(event);
			break;
		default:
			intercepted = super.onDpadDown(event);
			break;
		}
		return intercepted;
	}

	@Override
	public boolean onKeyEnter(KeyEvent event) {
		boolean intercepted = true;
		switch (focusArea) {
		case 0:
			intercepted = handleDirection(4);
			break;
		case 1:
			intercepted = tagList.dispatchKeyEvent(event);
			break;
		case 2:
			intercepted = posterList.dispatchKeyEvent(event);
			break;
		default:
			intercepted = super.onKeyEnter(event);
			break;
		}
		return intercepted;
	}

	@Override
	public boolean onKeyBack(KeyEvent event) {
		// Type-2 caches are cleared before the activity is finished.
		RequestManager.getInstance(this).clearCachesByType(2);
		ActivityHelper.getInstance().finishActivity(this);
		return super.onKeyBack(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		// Views are found on rootView itself, so initScreen can run before setContentView.
		rootView = inflater.inflate(R.layout.activity_retrievallist, null);
		initScreen();
		setContentView(rootView);
	}
}
