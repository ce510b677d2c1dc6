/*
 * Two-level focus list for search results: showResult keeps only categories with programs, builds
 * the category row and lists the chosen one's programs, and dispatchKeyEvent moves between the row
 * and the program lines. typeIndex picks the category, itemIndex the program, and focused decides
 * whether any highlight is drawn. Every move redraws through showItems or updateFocus, which only
 * read these fields.
 */
package com.quadarix.baseView.searchPage;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.data.Category;
import com.quadarix.data.PageResult;
import com.quadarix.data.ProgramItem;
import com.quadarix.data.VideoState;
import com.quadarix.mv.SearchPageActivity;

import java.util.ArrayList;

/**
 * Search results: a row with the categories that found something, under it the programs of the
 * chosen category, one a line. Enter posts the program to the page's handler2 (8 plays an MV, 4
 * opens the detail of anything else).
 */
public class SearchResultFrame extends LinearLayout {
	private SearchPageActivity activity;
	private LinearLayout typeRow;
	private LinearLayout itemList;
	private ArrayList categories = new ArrayList();
	/**
	 * contentType whose category showResult selects first; an empty string when setDefaultType got
	 * null.
	 */
	private String defaultType = "";
	private int typeIndex = 0;
	/**
	 * -1 while the category row has the focus.
	 */
	private int itemIndex = -1;
	private boolean focused = false;

	public SearchResultFrame(Context context) {
		super(context);
		init();
	}

	public SearchResultFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		typeRow = new LinearLayout(getContext());
		addView(typeRow, new LayoutParams(LayoutParams.MATCH_PARENT, 60));
		itemList = new LinearLayout(getContext());
		itemList.setOrientation(VERTICAL);
		addView(itemList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setActivityContext(SearchPageActivity activity) {
		this.activity = activity;
	}

	public void setDefaultType(String type) {
		defaultType = type == null ? "" : type;
	}

	public void showResult(PageResult result, String keyword) {
		// Earlier categories are dropped, and typeIndex stays 0 when no kept category matches
		// defaultType.
		categories.clear();
		typeIndex = 0;
		for (int i = 0; i < result.items.size(); i++) {
			Category category = (Category) result.items.get(i);
			// Empty categories are skipped, so typeIndex counts only kept ones. The first
			// program's contentType stands for the whole category, and if several match, the last
			// wins; e.g. kept [tv, mv] with defaultType "mv" gives typeIndex 1.
			if (category.items != null && category.items.size() > 0) {
				if (defaultType.equals(((ProgramItem) category.items.get(0)).contentType)) {
					typeIndex = categories.size();
				}
				categories.add(category);
			}
		}
		typeRow.removeAllViews();
		for (int i = 0; i < categories.size(); i++) {
			Category category = (Category) categories.get(i);
			TextView type = new TextView(getContext());
			// The label shows the name and program count, e.g. a category of 12 programs reads
			// name(12).
			type.setText(category.name + "(" + category.items.size() + ")");
			type.setTextSize(24);
			type.setPadding(10, 0, 10, 0);
			typeRow.addView(type, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// A focused frame starts on the first program; an unfocused one selects nothing until
		// setFocus.
		itemIndex = focused && canFocus() ? 0 : -1;
		showItems();
	}

	private void showItems() {
		itemList.removeAllViews();
		if (categories.size() > 0) {
			ArrayList items = ((Category) categories.get(typeIndex)).items;
			for (int i = 0; i < items.size(); i++) {
				TextView line = new TextView(getContext());
				line.setText(((ProgramItem) items.get(i)).title);
				line.setTextSize(24);
				itemList.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 46));
			}
		}
		updateFocus();
	}

	private void updateFocus() {
		for (int i = 0; i < typeRow.getChildCount(); i++) {
			TextView type = (TextView) typeRow.getChildAt(i);
			boolean selected = i == typeIndex;
			// The chosen category gets a filled highlight only while the focus is on the row; with
			// the focus on a program it keeps highlight-coloured text to show which list is open.
			type.setBackgroundColor(selected && focused && itemIndex < 0 ? 0xFFDBB634 : 0x00000000);
			type.setTextColor(selected ? (focused && itemIndex < 0 ? Color.BLACK : 0xFFDBB634) : 0xFFCCCCCC);
		}
		for (int i = 0; i < itemList.getChildCount(); i++) {
			TextView line = (TextView) itemList.getChildAt(i);
			boolean selected = focused && i == itemIndex;
			line.setBackgroundColor(selected ? 0xFFDBB634 : 0x00000000);
			line.setTextColor(selected ? Color.BLACK : Color.WHITE);
		}
	}

	public boolean canFocus() {
		return categories.size() > 0;
	}

	public void setFocus(boolean focus) {
		focused = focus;
		// Taking the focus lands on the first program, not on the category row.
		if (focus && itemIndex < 0 && canFocus()) {
			itemIndex = 0;
		}
		updateFocus();
	}

	/**
	 * Left on the category row's first entry or on a program is left to the page, which gives the
	 * keypad the focus.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// With no categories every key goes back to the page.
		if (event.getAction() != KeyEvent.ACTION_DOWN || !canFocus()) {
			return false;
		}
		ArrayList items = ((Category) categories.get(typeIndex)).items;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// From a program, or from the first category, Left returns false so the page can take
			// the focus.
			if (itemIndex >= 0 || typeIndex == 0) {
				return false;
			}
			typeIndex--;
			showItems();
			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Right is always consumed, even at the last category or on a program line.
			if (itemIndex < 0 && typeIndex < categories.size() - 1) {
				typeIndex++;
				showItems();
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
			// Up from program 0 gives -1, which puts the focus on the category row; on the row it
			// stays at -1.
			if (itemIndex >= 0) {
				itemIndex--;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Down from the row (-1) enters program 0 and stops at the last program.
			if (itemIndex < items.size() - 1) {
				itemIndex++;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// Enter on the category row does nothing but is still consumed.
			if (itemIndex >= 0 && activity != null) {
				ProgramItem item = (ProgramItem) items.get(itemIndex);
				VideoState state = new VideoState();
				state.sid = item.sid;
				// The contentType travels in the title field of the posted VideoState.
				state.title = item.contentType;
				activity.handler2.obtainMessage("mv".equals(item.contentType) ? 8 : 4, state).sendToTarget();
			}
			return true;
		default:
			return false;
		}
		updateFocus();
		return true;
	}
}
