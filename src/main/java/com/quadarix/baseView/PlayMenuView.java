/*
 * Builds and drives a two-panel playback menu: the left list shows one row per entry stored in
 * menuItems under a fixed slot key, and the right list shows the options of the highlighted entry.
 * showMenu clears menuItems and refills it through the add*Menu methods according to the detail
 * type, then initMenus binds the left adapter and showRightPanel(0) styles the right panel for the
 * first entry. dispatchKeyEvent moves focus between the panels with the D-pad, and Enter reports
 * choices to the ActionListener and then calls updateMenuItem to rewrite the entry's info text.
 * The panels share focusOnLeft, sourceNames, filteredSourceNames, episodeIds, rightMode and
 * focusOffset, and the listener helper classes are handed this view so they can reach the same
 * state.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.app.ScreenScaler;
import com.quadarix.baseCtrl.ListEventListener;
import com.quadarix.baseCtrl.NewListView;
import com.quadarix.baseCtrl.PageChangeListener;
import com.quadarix.data.DetailInfo;
import com.quadarix.menu.MenuAdapter;
import com.quadarix.menu.MenuItem;
import com.quadarix.menu.ResolutionAdapter;
import com.quadarix.menu.SeasonAdapter;
import com.quadarix.menu.SourceAdapter;
import com.quadarix.menu.TextAdapter;
import com.quadarix.menu.TvAdapter;
import com.quadarix.mv.R;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

public class PlayMenuView extends AbsoluteLayout {

	Context context;
	NewListView leftList;
	NewListView rightList;
	ImageView leftFocus;
	ImageView rightFocus;
	ImageView rightBackground;
	/**
	 * Slot keys are 0 favorite, 1 source, 2 adjacent programs, 3 adjacent episodes, 4 definition,
	 * 5 scale and 6 player. SparseArray keeps its keys sorted, so left-list position i maps to
	 * valueAt(i) and keyAt(i), and absent slots just shift positions. For example, with keys 1, 4
	 * and 5 present, position 2 is key 5.
	 */
	SparseArray<MenuItem> menuItems = new SparseArray<MenuItem>();
	MenuAdapter menuAdapter;
	/**
	 * Decides which list the up and down keys move; the left and right keys toggle it, and
	 * initMenus resets it to true.
	 */
	boolean focusOnLeft = true;
	boolean menuShown = false;
	ActionListener menuClickListener;
	/**
	 * Both listeners are built around this view and are attached to the right list in initMenus
	 * and showRightPanel.
	 */
	PageChangeListener arrowChangeListener = new PlayMenuSelectListener(this);
	ListEventListener selectionChangeListener = new PlayMenuItemStyler(this);
	/**
	 * sourceNames without the current source at menuItems.get(1).order; this is what the right
	 * list shows for the source entry, so its positions from order onward are one lower than in
	 * sourceNames.
	 */
	List filteredSourceNames;
	/**
	 * Display names in the same order and of the same length as the list passed to addSourceMenu,
	 * so an index into it is also an index into the caller's source list.
	 */
	List sourceNames;
	int leftSelection;
	int rightSelection;
	/** 右侧列表样式：1为默认，2为剧集 */
	int rightMode = 1;
	/**
	 * Scaled height of one row, used to turn a row position into a focus-frame translation.
	 */
	int itemHeight;
	private View rightLayout;
	ImageView arrowUp;
	ImageView arrowDown;
	View leftSelect;
	DetailInfo playData;
	/**
	 * Holds the sid of each row of the adjacent-episode or adjacent-program list in row order, so
	 * the right-list position at Enter indexes it directly.
	 */
	List episodeIds;
	/** 动画偏移*/
	int focusOffset;

	public PlayMenuView(Context context) {
		super(context);
		initViews();
	};

	public PlayMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	};

	public PlayMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	};

	/**
	 * index is a slot key, not a list position, and the call does nothing when that slot is
	 * absent. menuItems.indexOfKey turns the key back into the left-list position so the matching
	 * row's info text can be rewritten.
	 */
	public void updateMenuItem(int index, int selection) {
		if (menuItems.indexOfKey(index) < 0)
			return;
		menuItems.get(index).order = selection;
		switch (index) {
		case 1:
			// Drops a selection beyond the display-name list so the get below cannot go out of
			// range.
			if (selection >= sourceNames.size())
				return;
			menuItems.get(index).order = selection;
			menuItems.get(index).info = (String) sourceNames.get(selection);
			TextView info1 = (TextView) leftList
					.getItemView(menuItems.indexOfKey(index)).findViewById(
							R.id.info);
			info1.setText(menuItems.get(index).info);

			// Rebuilds the filtered list without the newly current source. For example,
			// sourceNames [A, B, C] with selection 2 gives [A, B].
			List newSource = new ArrayList();
			for (int i = 0; i < sourceNames.size(); i++) {
				if (i != selection)
					newSource.add(sourceNames.get(i));
			}
			filteredSourceNames = newSource;
			// As showMenu builds the menu, key 0 exists only for type mv, where the source entry
			// is skipped, so whenever the source entry exists it sits at position 0. The right
			// list is rebound only while that entry is highlighted.
			if (leftList.getSelection() == 0) {

				SourceAdapter sourceAdapter = (SourceAdapter) menuItems.get(
						index).subAdapter;
				sourceAdapter.setItems(newSource);
				rightList.setAdapter(sourceAdapter,190,63);
			}
			break;
		case 2:
			// The row text must contain the suffix character that is cut on below, or substring
			// gets a negative end; rows built in addEpisodeMenu always include it.
			String name = menuItems.get(index).subAdapter.getItem(selection)
					.toString();
			String trim = name.substring(0, name.indexOf("期"));
			menuItems.get(index).info = trim + "期";
			TextView info = (TextView) leftList
					.getItemView(menuItems.indexOfKey(index)).findViewById(
							R.id.info);
			info.setText(menuItems.get(index).info);
			break;
		case 3:
			// Episode rows hold bare numbers, so the unit suffix is appended here, and the
			// adapter's selected index is moved so the grid marks the new episode.
			menuItems.get(index).info = menuItems.get(index).subAdapter
					.getItem(selection)
					+ "集";
			info = (TextView) leftList.getItemView(
					menuItems.indexOfKey(index)).findViewById(R.id.info);
			info.setText(menuItems.get(index).info);
			((TvAdapter) menuItems.get(index).subAdapter)
					.setSelectedIndex(selection);
			break;
		case 4:
		case 5:
		case 6:
			// Definition, scale and player rows are plain strings, so the chosen row's text
			// becomes the info text unchanged.
			menuItems.get(index).info = (String) menuItems.get(index).subAdapter
					.getItem(selection);
			info = (TextView) leftList.getItemView(
					menuItems.indexOfKey(index)).findViewById(R.id.info);
			info.setText(menuItems.get(index).info);
			break;

		default:
			break;
		}

	}

	/** 增加我的音乐菜单 */
	void addFavoriteMenu(boolean isFavorite) {
		// Slot 0 toggles between add and remove; the Enter handler tells the two states apart by
		// title alone, so these titles must match the strings tested there.
		MenuItem item = new MenuItem();
		if (!isFavorite) {
			item.iconRes = R.drawable.add_n;
			item.selectedIconRes = R.drawable.add_f;
			item.title = "添加到我的音乐";
		} else {
			item.iconRes = R.drawable.delete_n;
			item.selectedIconRes = R.drawable.delete_f;
			item.title = "从我的音乐删除";
		}

		menuItems.put(0, item);
	}

	/** 增加相邻剧集/节目菜单 */
	private void addEpisodeMenu(String id, DetailInfo detail) {
		// isTimeItem 0 builds the episode grid in slot 3, and 1 flattens all month groups into one
		// program list in slot 2. Any other value adds nothing, though playData is still stored.
		playData = detail;
		if (detail.isTimeItem == 0) {
			episodeIds = new ArrayList();
			MenuItem item = new MenuItem();
			item.iconRes = R.drawable.around_n;
			item.selectedIconRes = R.drawable.around_f;
			item.title = "相邻剧集";
			List episodeList = new ArrayList();
			for (int i = 0; i < detail.episodeGroup.size(); i++) {
				episodeIds.add(detail.episodeGroup.get(i).sid);
				// If several rows share the id, the last match sets order.
				if (id.equals(detail.episodeGroup.get(i).sid)) {
					item.order = i;
				}
				episodeList.add(detail.episodeGroup.get(i).area);
			}
			// With no rows, the entry is skipped while episodeIds stays as a fresh empty list.
			if (episodeList.size() == 0) {
				return;
			}
			item.info = detail.episodeGroup.get(item.order).area + "集";
			TvAdapter episodeAdapter = new TvAdapter(context);
			episodeAdapter.setItems(episodeList);
			item.subAdapter = episodeAdapter;
			menuItems.put(3, item);

			return;
		} else if (detail.isTimeItem == 1) {
			episodeIds = new ArrayList();
			MenuItem item = new MenuItem();
			item.iconRes = R.drawable.around_n;
			item.selectedIconRes = R.drawable.around_f;
			item.title = "相邻节目";
			List episodeList = new ArrayList();
			for (int i = 0; i < detail.monthGroup.size(); i++) {

				for (int j = 0; j < detail.monthGroup.get(i).items.size(); j++) {
					// Each row reads area, suffix, space, title, so cutting at the first suffix
					// character recovers area plus suffix. For example, area 20 with title X gives
					// a row "20期 X" and an info text of "20期".
					episodeList
							.add(detail.monthGroup.get(i).items.get(j).area
									+ "期 "
									+ detail.monthGroup.get(i).items.get(j).title);
					if (id.equals(detail.monthGroup.get(i).items.get(j).sid)) {
						// 位置按合并后的整个列表计算
						item.order = episodeList.size() - 1;
					}
					episodeIds
							.add(detail.monthGroup.get(i).items.get(j).sid);
				}
			}
			if (episodeList.size() == 0) {
				return;
			}
			// order counts across all month groups, because rows are appended to one merged list.
			String name = (String) episodeList.get(item.order);
			String trim = name.substring(0, name.indexOf("期"));
			item.info = trim + "期";
			SeasonAdapter episodeAdapter = new SeasonAdapter(context);
			episodeAdapter.setItems(episodeList);
			item.subAdapter = episodeAdapter;
			menuItems.put(2, item);

			return;
		}
	}

	/** 增加清晰度菜单 */
	void addDefinitionMenu(List definitionList) {
		// Returns early on a null list; the entry is added only when the code list is non-empty,
		// even if none of its codes map to a name.
		if (definitionList == null || menuItems == null || context == null)
			return;
		MenuItem item = new MenuItem();
		item.iconRes = R.drawable.paul_sharpness_unfocus;
		item.selectedIconRes = R.drawable.paul_sharpness_focus;
		item.title = "清晰度";
		// The initial info text is fixed regardless of which codes are present; updateMenuItem
		// replaces it after a choice.
		item.info = "高清";
		TextAdapter defAdapter = new TextAdapter(context);
		List defName = new ArrayList();
		for (int i = 0; i < definitionList.size(); i++) {
			// Unknown codes are dropped, so defName can be shorter than definitionList and
			// positions need not line up.
			if (((String) definitionList.get(i)).equals("ST"))
				defName.add("标清");
			else if (((String) definitionList.get(i)).equals("SD"))
				defName.add("高清");
			else if (((String) definitionList.get(i)).equals("HD"))
				defName.add("超清");
			else if (((String) definitionList.get(i)).equals("XD"))
				defName.add("蓝光");
		}
		defAdapter.setItems(defName);
		item.subAdapter = defAdapter;
		if (definitionList.size() > 0) {
			menuItems.put(4, item);
		}

	}

	/** 增加播放器菜单 */
	void addPlayerMenu() {
		// Added only when showMenu has no detail page. Row 0 is marked selected, matching the
		// initial info text.
		MenuItem item = new MenuItem();
		item.iconRes = R.drawable.decode_n;
		item.selectedIconRes = R.drawable.decode_f;
		item.title = "播放器";
		item.info = "系统播放器";
		ResolutionAdapter resolutionAdapter = new ResolutionAdapter(context);
		resolutionAdapter.setItems(getResolutionData());
		resolutionAdapter.setSelectedIndex(0);
		item.subAdapter = resolutionAdapter;
		menuItems.put(6, item);
	}

	/** 增加视频比例菜单 */
	void addScaleMenu() {
		// showMenu calls this every time, so slot 5 always exists and initMenus always has an
		// entry at position 0.
		MenuItem item = new MenuItem();
		item.iconRes = R.drawable.scale_n;
		item.selectedIconRes = R.drawable.scale_f;
		item.title = "视频比例";
		item.info = "原始比例";
		TextAdapter scaleAdapter = new TextAdapter(context);
		scaleAdapter.setItems(getScaleData());
		item.subAdapter = scaleAdapter;
		menuItems.put(5, item);
	}

	/** 增加视频源菜单 */
	void addSourceMenu(List sourceList) {
		// A null or empty list leaves both sourceNames and slot 1 untouched.
		if (sourceList == null || sourceList.size() <= 0)
			return;
		MenuItem item = new MenuItem();
		item.iconRes = R.drawable.paul_play_skip_unfocus;
		item.selectedIconRes = R.drawable.paul_play_skip_focus;
		item.title = "视频源";
		SourceAdapter sourceAdapter = new SourceAdapter(context);
		List sourceName = new ArrayList();
		for (int i = 0; i < sourceList.size(); i++) {
			String name = (String) sourceList.get(i);
			// Every code yields exactly one name, with a catch-all for unknown codes, so positions
			// stay aligned with sourceList; several codes can share one display name.
			if (name.equals("fengxin") || name.equals("fengxing")
					|| name.equals("funshion"))
				sourceName.add("风行");
			else if (name.equals("kankan") || name.equals("kankannews")
					|| name.equals("xunlei"))
				sourceName.add("迅雷看看");
			else if (name.equals("s56") || name.equals("s56com"))
				sourceName.add("56");
			else if (name.equals("cntv"))
				sourceName.add("cntv");
			else if (name.equals("huashu"))
				sourceName.add("华数");
			else if (name.equals("ifeng"))
				sourceName.add("凤凰");
			else if (name.equals("iqiyi") || name.equals("qiyi"))
				sourceName.add("爱奇艺");
			else if (name.equals("ku6"))
				sourceName.add("ku6");
			else if (name.equals("kumi"))
				sourceName.add("酷米");
			else if (name.equals("lekan"))
				sourceName.add("乐看");
			else if (name.equals("leshi"))
				sourceName.add("乐视");
			else if (name.equals("letv"))
				sourceName.add("乐视");
			else if (name.equals("m1905"))
				sourceName.add("1905");
			else if (name.equals("mtime"))
				sourceName.add("时光");
			else if (name.equals("pps"))
				sourceName.add("pps");
			else if (name.equals("pptv"))
				sourceName.add("pptv");
			else if (name.equals("qita"))
				sourceName.add("其他");
			else if (name.equals("qq"))
				sourceName.add("腾讯");
			else if (name.equals("sina"))
				sourceName.add("新浪");
			else if (name.equals("sohu"))
				sourceName.add("搜狐");
			else if (name.equals("taomi"))
				sourceName.add("淘米");
			else if (name.equals("tudou"))
				sourceName.add("土豆");
			else if (name.equals("tv189"))
				sourceName.add("189");
			else if (name.equals("verycd"))
				sourceName.add("电驴");
			else if (name.equals("wasu"))
				sourceName.add("广电");
			else if (name.equals("youku"))
				sourceName.add("优酷");
			else if (name.equals("baiduyun"))
				sourceName.add("百度云");
			else if (name.equals("baiduyun1"))
				sourceName.add("百度云");
			else if (name.equals("baiduyun2"))
				sourceName.add("百度云");
			else 
				sourceName.add("其他");
		}
		sourceNames = sourceName;
		sourceAdapter.setItems(sourceName);
		item.subAdapter = sourceAdapter;
		// Always true here, given the early return at the top.
		if (sourceList.size() > 0)
			menuItems.put(1, item);
	}

	/**
	 * Row order is the order of the positions reported to the listener for the player entry.
	 */
	private static List getResolutionData() {
		List data = new ArrayList();
		data.add("系统播放器");
		data.add("第三方播放器");
		return data;
	}

	/**
	 * Rows are reported to the listener by position, so this order is what the listener's
	 * positions refer to.
	 */
	private static List getScaleData() {
		List data = new ArrayList();
		data.add("原始比例");
		data.add("宽屏");
		data.add("16:9");
		data.add("4:3");
		return data;
	}

	private void initViews() {
		// The inflated layout is scaled as a whole before its child views are looked up, then
		// added at a fixed 1920 by 1080.
		context = getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		View menu = inflater.inflate(R.layout.play_menu_dialog, null);
		ScreenScaler.getInstance(getContext()).scaleView(menu);

		rightList = (NewListView) menu.findViewById(R.id.listview_right);
		leftFocus = (ImageView) menu.findViewById(R.id.left_focus);
		leftFocus.setVisibility(View.VISIBLE);
		rightFocus = (ImageView) menu.findViewById(R.id.right_focus);
		rightFocus.setVisibility(View.INVISIBLE);
		rightBackground = (ImageView) menu.findViewById(R.id.right_background);
		rightLayout = menu.findViewById(R.id.menu_layout_right);
		arrowUp = (ImageView) menu.findViewById(R.id.arrow_up);
		arrowDown = (ImageView) menu.findViewById(R.id.arrow_down);

		leftList = (NewListView) menu.findViewById(R.id.listview_left);
		leftSelect = menu.findViewById(R.id.menu_left_select);
		addView(menu, 1920, 1080);
		itemHeight = ScreenScaler.scaleByRatio(72);
	}

	/** 显示菜单 */
	public void showMenu(List sourceData, List clarityData, String id,
			DetailInfo detailPage, boolean isFullscreen, boolean isFavorite) {
		// Selection counters are reset and the menu is rebuilt from scratch on every call. The
		// entries by detail type are: mv gives favorite, episodes, definition and scale; hot or
		// xiqu gives episodes, definition and scale; any other type gives source, episodes,
		// definition and scale; no detail page gives source, scale and player.
		leftFocus.setVisibility(View.VISIBLE);
		leftSelection = 0;
		rightSelection = 0;
		menuItems.clear();
		if (detailPage != null) {
			if (detailPage.type.equals("mv"))
				addFavoriteMenu(isFavorite);
		}
		if (detailPage != null) {
			if (!((detailPage.type.equals("hot"))
					|| (detailPage.type.equals("mv")) || detailPage.type
						.equals("xiqu")))
				addSourceMenu(sourceData);
		} else
			addSourceMenu(sourceData);
		if (detailPage != null)
			addEpisodeMenu(id, detailPage);

		if (detailPage != null)
			addDefinitionMenu(clarityData);
		addScaleMenu();

		if (detailPage == null)
			addPlayerMenu();
		initMenus();
	}

	/** 显示右边框 */
	void showRightPanel(int leftIndex) {

		// leftIndex is a left-list position, and the slot key is read through keyAt. Translations
		// from the previous entry are cleared first, so each branch below starts from zero
		// offsets.
		rightList.setIsAnimationing(false);
		ViewHelper.setTranslationY(rightFocus, 0f);
		MenuItem item = menuItems.valueAt(leftIndex);
		focusOffset = 0;
		ViewHelper.setTranslationY(rightLayout, 0f);
		ViewHelper.setTranslationY(rightList, 0f);

		switch (menuItems.keyAt(leftIndex)) {
		case 1:
			// With at most one source, the filtered list would be empty, so the panel is hidden
			// instead.
			if (sourceNames.size() <= 1) {
				rightBackground.setVisibility(View.INVISIBLE);
				rightList.setVisibility(View.INVISIBLE);
				return;
			} else {
				// At this point item.subAdapter holds the filtered names, set either by initMenus
				// or by updateMenuItem.
				rightList.setAdapter(item.subAdapter,190,63);
			}
			break;

		default:
			break;
		}

		// Non-source entries need at least two options to be worth showing; the source entry was
		// already checked against sourceNames, because its adapter holds one row fewer.
		if ((menuItems.keyAt(leftIndex) != 1)
				&& ((item.subAdapter == null) || (item.subAdapter.getCount() < 2))) {
			rightBackground.setVisibility(View.INVISIBLE);
			rightList.setVisibility(View.INVISIBLE);
			return;
		} else {
			rightBackground.setVisibility(View.VISIBLE);
			rightList.setVisibility(View.VISIBLE);
		}

		switch (menuItems.keyAt(leftIndex)) {

		case 0:
			rightBackground.setVisibility(View.INVISIBLE);
			rightList.setVisibility(View.INVISIBLE);
			break;
		case 2:
			LayoutParams rightFocusParam = (LayoutParams) rightFocus
					.getLayoutParams();
			// The program list uses a wider frame and background, 440 scaled, to fit the area and
			// title text.
			rightFocusParam.width = ScreenScaler.scaleByRatio(469);
			rightFocusParam.height = ScreenScaler.scaleByRatio(108);
			rightFocus.setLayoutParams(rightFocusParam);
			rightFocus.setImageResource(R.drawable.menu_focus_variety);

			android.widget.RelativeLayout.LayoutParams rightBgParam = (android.widget.RelativeLayout.LayoutParams) rightBackground
					.getLayoutParams();
			rightBgParam.width = ScreenScaler.scaleByRatio(440);
			rightBgParam.height = ScreenScaler.scaleByRatio(342);
			rightBackground.setLayoutParams(rightBgParam);
			rightBackground.setImageResource(R.drawable.menu_right_bg_variety);

			LayoutParams listParam = (LayoutParams) rightList
					.getLayoutParams();
			listParam.width = ScreenScaler.scaleByRatio(440);
			rightList.setLayoutParams(listParam);
			rightList.setSelection(item.order);
			rightList.setAdapter(item.subAdapter,440,62);
			rightList.setSelectionChange(new PlayMenuScrollStyler(this));
			break;

		case 3:
			// rightMode 2 selects the episode-grid styling, and the default branch sets it back to
			// 1.
			rightMode = 2;
			rightBgParam = (android.widget.RelativeLayout.LayoutParams) rightBackground
					.getLayoutParams();
			rightBgParam.width = ScreenScaler.scaleByRatio(122);
			rightBgParam.height = ScreenScaler.scaleByRatio(342);
			rightBackground.setLayoutParams(rightBgParam);
			rightBackground.setImageResource(R.drawable.menu_right_bg_tv);

			rightFocusParam = (LayoutParams) rightFocus.getLayoutParams();
			rightFocusParam.width = ScreenScaler.scaleByRatio(152);
			rightFocusParam.height = ScreenScaler.scaleByRatio(108);
			rightFocus.setLayoutParams(rightFocusParam);
			rightFocus.setImageResource(R.drawable.menu_tv_focus);
			((TvAdapter) item.subAdapter).setSelectedIndex(item.order);
			// The focus frame cycles through four row slots. For example, order 6 lands in slot 2,
			// which is 2 * itemHeight down.
			ViewHelper.setTranslationY(rightFocus, itemHeight*(item.order%4));
			rightList.setAdapterWithSelection(item.subAdapter,122,62,item.order);
			rightList.setSelectionChange(selectionChangeListener);
			break;

		case 6:
			// Stored in the field so animateFocusTo applies the same shift when the selection
			// moves.
			focusOffset = ScreenScaler.scaleByRatio(-19);

			rightFocusParam = (LayoutParams) rightFocus.getLayoutParams();
			rightFocusParam.width = ScreenScaler.scaleByRatio(296);
			rightFocusParam.height = ScreenScaler.scaleByRatio(118);
			rightFocus.setLayoutParams(rightFocusParam);
			rightFocus.setImageResource(R.drawable.menu_right_jiema);

			rightBgParam = (android.widget.RelativeLayout.LayoutParams) rightBackground
					.getLayoutParams();
			rightBgParam.width = ScreenScaler.scaleByRatio(266);
			rightBgParam.height = ScreenScaler.scaleByRatio(173);
			rightBackground.setLayoutParams(rightBgParam);
			rightBackground.setImageResource(R.drawable.menu_bg_resolution);

			listParam = (LayoutParams) rightList.getLayoutParams();
			listParam.width = ScreenScaler.scaleByRatio(266);
			rightList.setLayoutParams(listParam);

			((ResolutionAdapter) item.subAdapter).setSelectedIndex(item.order);
			// The whole right panel is moved down and the list nudged up, so the focus frame also
			// adds focusOffset to stay aligned with the rows.
			ViewHelper.setTranslationY(rightList,
					ScreenScaler.scaleByRatio(-13));
			ViewHelper.setTranslationY(rightLayout,
					ScreenScaler.scaleByRatio(160));
			ViewHelper.setTranslationY(rightFocus, itemHeight*(item.order%4)+focusOffset);
			rightList.setAdapterWithSelection(item.subAdapter,266,63,item.order);
			rightList.setSelectionChange(selectionChangeListener);
			break;
		default:
			// Source, definition and scale share this source-style layout, 196 scaled wide.
			rightBgParam = (android.widget.RelativeLayout.LayoutParams) rightBackground
					.getLayoutParams();
			rightBgParam.width = ScreenScaler.scaleByRatio(196);
			rightBgParam.height = ScreenScaler.scaleByRatio(342);
			rightBackground.setLayoutParams(rightBgParam);
			rightBackground.setImageResource(R.drawable.menu_right_bg_source);

			rightFocusParam = (LayoutParams) rightFocus.getLayoutParams();
			rightFocusParam.width = ScreenScaler.scaleByRatio(226);
			rightFocusParam.height = ScreenScaler.scaleByRatio(108);
			rightFocus.setLayoutParams(rightFocusParam);
			rightFocus.setImageResource(R.drawable.right_focus);

			rightMode = 1;

			listParam = (LayoutParams) rightList.getLayoutParams();
			listParam.width = ScreenScaler.scaleByRatio(196);
			rightList.setLayoutParams(listParam);

			rightList.setAdapter(item.subAdapter,190,62);
			rightList.setSelectionChange(selectionChangeListener);
			break;

		}
	}

	/**
	 * 右侧菜单焦点移动动画
	 */
	void animateFocusTo(int index) {
		// The same slot formula as in showRightPanel. For example, index 5 with focusOffset 0
		// moves the frame to 1 * itemHeight over 100 ms.
		int newTranlation = itemHeight * (index%4) + focusOffset;
		ViewPropertyAnimator.animate(rightFocus).translationY(newTranlation)
				.setDuration(100).setListener(new PlayMenuAnimatorListener(this));
	}

	/**
	 * 左侧菜单焦点移动动画
	 */
	void animateLeftPanel() {
		// Unlike the right panel, no modulo is applied, so the left frame moves one itemHeight per
		// row across the whole list. The animating flag is set before the animation, and the
		// listener receives the index that was targeted.
		leftList.setIsAnimationing(true);
		int index = leftList.getSelection();
		int newTranlation = itemHeight * index;
		ViewPropertyAnimator.animate(leftFocus).translationY(newTranlation)
				.setListener(new PlayMenuTranslateListener(this, index));
	}

	/**
	 * 处理键盘事件
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN of the keys handled below is consumed; key-up events and any other key
		// go to the superclass.
		int keyCode = event.getKeyCode();
		int action = event.getAction();

		if (action == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:	
				if (focusOnLeft) {
					leftList.selectPrevious();
				} else {
					// Moving on the right also calls refreshSelectedInfo, which acts only for the
					// scale entry.
					rightList.selectPrevious();
					refreshSelectedInfo();
				}
				return true;
			
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (focusOnLeft) {
					leftList.selectNext();
				} else {
					rightList.selectNext();
					refreshSelectedInfo();
				}
				return true;
				
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (focusOnLeft)
					return true;

				// Returning to the left restores the light info color on the highlighted left row.
				focusOnLeft = true;				
				leftFocus.setVisibility(View.VISIBLE);
				rightFocus.setVisibility(View.INVISIBLE);
				leftSelect.setVisibility(View.INVISIBLE);
				rightList.selectCurrent();
				TextView info = (TextView) leftList.getSelectionView()
						.findViewById(R.id.info);
				if (info != null)
					info.setTextColor(0xFFEFEFEF);
				 info = (TextView) info.findViewById(R.id.info);
				
				return true;
				
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (!focusOnLeft)
					return true;
				
				
				// Entering the right panel requires at least two options. The source entry gets a
				// second check on sourceNames, because its adapter holds the filtered list: two
				// sources leave one filtered row, so the first test fails and the second passes.
				MenuItem item = menuItems.valueAt(leftList.getSelection());
				if ((item.subAdapter != null)
						&& (item.subAdapter.getCount() > 1)) {
					focusOnLeft = false;
					rightSelection = 0;
					rightList.requestFocus();
					leftFocus.setVisibility(View.INVISIBLE);
					rightFocus.setVisibility(View.VISIBLE);
					rightList.deselectCurrent();
					leftSelect.setVisibility(View.VISIBLE);

					info = (TextView) leftList.getSelectionView()
							.findViewById(R.id.info);
					if (info != null)
						info.setTextColor(0xB34DC2F8);
				}
				if (item.title.equals("视频源")
						&& (sourceNames.size() > 1)) {
					focusOnLeft = false;
					rightSelection = 0;
					rightList.requestFocus();
					leftFocus.setVisibility(View.INVISIBLE);
					rightFocus.setVisibility(View.VISIBLE);
					rightList.deselectCurrent();
					leftSelect.setVisibility(View.VISIBLE);
				}
				refreshSelectedInfo();

				return true;
				
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				if (!focusOnLeft) {
					// The adjacent-episode and adjacent-program entries also pass the sid at the
					// chosen position. episodeIds is built in the same row order as the adapter,
					// so the positions match.
					if (menuClickListener != null) {

						if ((menuItems.valueAt(leftList
								.getSelection()).title.equals("相邻剧集")
								|| menuItems.valueAt(leftList
										.getSelection()).title.equals("相邻节目"))
								&& episodeIds != null) {
							menuClickListener.onAction(menuItems
									.valueAt(leftList.getSelection()).title,
									rightList.getSelection(), true,
									(String) episodeIds.get(rightList
											.getSelection()));
						} else if (menuItems.valueAt(leftList
								.getSelection()).title.equals("视频源"))// 特殊处理一下.
						{
							// The right list shows filteredSourceNames, so the position is mapped
							// back into sourceNames before notifying. Positions at or after the
							// current source (order) shift by one, so codes sharing a display name,
							// such as leshi and letv, keep their own positions.
							int currentSelection = rightList.getSelection();
							String sourceName = (String) filteredSourceNames.get(currentSelection);
							int currentOrder = menuItems.get(1).order;
							// For example, sourceNames [A, B, C] with order 1 shows [A, C];
							// picking position 1 (C) is at least order, so the reported index is
							// 2.
							int index = currentSelection < currentOrder ? currentSelection
									: currentSelection + 1;
							
							 menuClickListener.onAction(menuItems
										.valueAt(leftList.getSelection()).title,index,
										true,"");
							 
							// Returns here so the generic update below cannot run with the
							// unmapped filtered position.
							updateMenuItem(1, index);
							return true;
						} else
							menuClickListener.onAction(menuItems
									.valueAt(leftList.getSelection()).title,
									rightList.getSelection(), true, "");

						// Converts the left position back to a slot key, because updateMenuItem
						// takes keys.
						updateMenuItem(menuItems.keyAt(leftList.getSelection()),
								rightList.getSelection());
					}
				}
				// focusOnLeft is unchanged by the right-panel branch above, so only one branch
				// runs per key press. On the left, only the favorite entry responds to Enter.
				if (focusOnLeft) {
					if (menuClickListener != null) {
						 if (menuItems.valueAt(leftList.getSelection()).title.equals("添加到我的音乐")) {
							// The listener gets the title of the action being performed before the
							// title is switched, then the item and its visible row are changed to
							// the opposite state, so the next Enter does the reverse.
							menuClickListener.onAction(menuItems
									.valueAt(leftList.getSelection()).title,
									rightList.getSelection(), true, null);
							menuItems.valueAt(leftList
									.getSelection()).title = "从我的音乐删除";
							menuItems.valueAt(leftList
									.getSelection()).selectedIconRes = R.drawable.delete_f;
							menuItems.valueAt(leftList
									.getSelection()).iconRes = R.drawable.delete_n;
							((ImageView) leftList.getSelectionView()
									.findViewById(R.id.img))
									.setImageResource(menuItems
											.valueAt(leftList.getSelection()).selectedIconRes);
							((TextView) leftList.getSelectionView()
									.findViewById(R.id.title))
									.setText(menuItems
											.valueAt(leftList.getSelection()).title);

						} else if (menuItems.valueAt(leftList
								.getSelection()).title.equals("从我的音乐删除")) {
							menuClickListener.onAction(menuItems
									.valueAt(leftList.getSelection()).title,
									rightList.getSelection(), true, null);
							menuItems.valueAt(leftList
									.getSelection()).title = "添加到我的音乐";
							menuItems.valueAt(leftList
									.getSelection()).selectedIconRes = R.drawable.add_f;
							menuItems.valueAt(leftList
									.getSelection()).iconRes = R.drawable.add_n;
							((ImageView) leftList.getSelectionView()
									.findViewById(R.id.img))
									.setImageResource(menuItems
											.valueAt(leftList.getSelection()).selectedIconRes);
							((TextView) leftList.getSelectionView()
									.findViewById(R.id.title))
									.setText(menuItems
											.valueAt(leftList.getSelection()).title);
						}
					}
					
				}

				return true;
			}

		}
		return super.dispatchKeyEvent(event);
	}
	/**
	 * 初始化菜单选项
	 */
	void initMenus() {
		// Must run after menuItems is filled. It binds the left adapter to the current items,
		// resets the focus and highlight views, and applies the default source-style right panel
		// before showRightPanel(0) restyles it for the actual first entry.
		focusOnLeft = true;
		rightFocus.setVisibility(View.INVISIBLE);
		leftSelect.setVisibility(View.INVISIBLE);

		menuAdapter = new MenuAdapter(context);
		menuAdapter.setItems(menuItems);
		rightList.setArrowChange(arrowChangeListener);
		leftList.setAdapter(menuAdapter,360,63);
		leftList.setSelectionChange(new PlayMenuImageStyler(this));

		ViewHelper.setTranslationY(leftFocus, 0f);
		ViewHelper.setTranslationY(leftSelect, 0f);
		ViewHelper.setTranslationY(rightFocus, 0f);
		rightFocus.setImageResource(R.drawable.right_focus);
		rightBackground.setImageResource(R.drawable.menu_right_bg_source);
		rightMode = 1;
		LayoutParams listParam = (LayoutParams) rightList
				.getLayoutParams();
		listParam.width = ScreenScaler.scaleByRatio(196);
		rightList.setLayoutParams(listParam);
		MenuItem item = menuItems.valueAt(0);
		if ((item.subAdapter == null) || (item.subAdapter.getCount() < 2)) {
			rightBackground.setVisibility(View.INVISIBLE);
			rightList.setVisibility(View.INVISIBLE);
		} else {
			rightBackground.setVisibility(View.VISIBLE);
			rightList.setVisibility(View.VISIBLE);

			// When the first entry is the source, its adapter is switched to the filtered list
			// before binding. For example, sourceNames [A, B] with order 0 shows only [B].
			if (item.title.equals("视频源")) {
				List newSource = new ArrayList();
				for (int i = 0; i < sourceNames.size(); i++) {
					if (i != item.order)
						newSource.add(sourceNames.get(i));
				}
				filteredSourceNames = newSource;
				((SourceAdapter) menuItems.valueAt(0).subAdapter).setItems(newSource);
			}
			rightList.setAdapter(item.subAdapter,190,63);

		}
		showRightPanel(0);
		// Set only here, once the panels are bound.
		menuShown = true;
	}
	/**
	 * 设置菜单ClickListener
	 * @param listener
	 */
	public void setOnMenuClick(ActionListener listener) {
		// Without a listener, Enter does nothing and refreshSelectedInfo returns at once.
		menuClickListener = listener;
	}

	
	/**
	 * 刷新视频比例的信息
	 */
	void refreshSelectedInfo() {
		// Acts only for the scale entry: it rewrites that entry's info text live as the right
		// selection moves and reports the row with false, whereas Enter reports with true.
		if (menuClickListener == null)
			return;

		int selection = leftList.getSelection();


		MenuItem item = menuItems.valueAt(selection);
		String title = item.title;
		if (title.equals("视频比例")) {
			int r_selection = rightList.getSelection();
			// Guards against a right-list position past the scale adapter's rows before reading
			// the item.
			if (r_selection < menuItems.valueAt(selection).subAdapter
					.getCount()) {
				menuItems.valueAt(selection).info = (String) menuItems.valueAt(
						selection).subAdapter
						.getItem(rightList.getSelection());
				
				TextView info = (TextView) leftList.getItemView(selection)
						.findViewById(R.id.info);
				if (info != null) {
					info.setText(menuItems.valueAt(selection).info);
				}
				menuClickListener.onAction(menuItems.valueAt(selection).title,
						rightList.getSelection(), false, "");
			}

		}

	}


}
