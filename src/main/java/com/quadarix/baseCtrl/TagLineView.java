/*
 * Builds a child view for every adapter row and places the rows itself. rowHeight and firstRow
 * give each row its y and decide whether it is visible. focusIndex, selectIndex and firstRow are
 * the shared state. Keys, setFocusIndex and setAdapter change that state and then call layoutRows,
 * which places and restyles the rows. The page height comes from onLayout, so until a layout has
 * run, every row counts as being on one page.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.quadarix.data.AnimOffset;
import com.quadarix.util.PageState;
import com.quadarix.util.ViewActionListener;

import java.util.ArrayList;

/**
 * Vertical list of adapter rows shown a page at a time. Up and down move the focus row, scrolling
 * one row when it leaves the page; Enter makes the focus row the selected one. Moves go to the
 * SlideListener with the rows' offsets inside the page. params.pageSize is the gap between rows.
 */
public class TagLineView extends AbsoluteLayout {
	private ListAdapter adapter;
	private PageState params;
	/**
	 * Holds the views from adapter.getView in adapter order, so index i here is adapter position
	 * i.
	 */
	private ArrayList rows = new ArrayList();
	private DataSetObserver observer = new TagLineViewObserver(this);
	private SlideListener listener;
	private ViewActionListener clickListener;
	private View focusFrame;
	private int column;
	private int focusIndex = 0;
	private int selectIndex = 0;
	private int firstRow = 0;
	/**
	 * Taken from the last row measured, so every row is spaced as if it were that tall. For
	 * example, a 50-pixel row with pageSize 10 gives 60.
	 */
	private int rowHeight = 0;
	private int viewportHeight = 0;
	private boolean focused = false;
	private boolean focusShown = true;
	private boolean selectionVisible = true;

	public TagLineView(Context context) {
		super(context);
	}

	public TagLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setItemSelectListener(int col, SlideListener listener) {
		this.column = col;
		this.listener = listener;
	}

	public void setOnItemViewClickListener(ViewActionListener listener) {
		this.clickListener = listener;
	}

	public void setParams(PageState params) {
		this.params = params;
		refreshItems();
	}

	public void setAdapter(ListAdapter listAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = listAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// A new adapter starts at the top, with its first row both focused and selected.
		focusIndex = 0;
		selectIndex = 0;
		firstRow = 0;
		refreshItems();
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Builds every row again from the adapter and lays out the current page.
	 */
	final void refreshItems() {
		removeAllViews();
		rows.clear();
		if (adapter == null) {
			return;
		}
		// UNSPECIFIED lets each row report its natural size, which is used for its own height and
		// for rowHeight.
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, this);
			row.measure(spec, spec);
			rowHeight = row.getMeasuredHeight() + (params != null ? params.pageSize : 0);
			rows.add(row);
			addView(row);
		}
		layoutRows();
	}

	private int getPageRows() {
		if (viewportHeight <= 0 || rowHeight <= 0) {
			return Math.max(rows.size(), 1);
		}
		// For example, a 300-pixel viewport with 60-pixel rows gives 5 rows a page. A viewport
		// shorter than one row still counts as 1.
		return Math.max(viewportHeight / rowHeight, 1);
	}

	private void layoutRows() {
		for (int i = 0; i < rows.size(); i++) {
			View row = (View) rows.get(i);
			// Rows above firstRow get a negative y and rows past the page lie below it. Both are
			// made invisible.
			int r = i - firstRow;
			row.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					row.getMeasuredHeight(), 0, r * rowHeight));
			row.setVisibility(r >= 0 && r < getPageRows() ? View.VISIBLE : View.INVISIBLE);
		}
		updateStyles();
	}

	/**
	 * The focus row is bright, the selected row is marked, the others are dimmed.
	 */
	private void updateStyles() {
		for (int i = 0; i < rows.size(); i++) {
			View row = (View) rows.get(i);
			// Focus styling needs the view focused and the focus shown. The selection mark needs
			// only selectionVisible. The focus colour wins when one row is both.
			boolean isFocus = focused && focusShown && i == focusIndex;
			row.setSelected(isFocus);
			row.setActivated(selectionVisible && i == selectIndex);
			if (row instanceof TextView) {
				((TextView) row).setTextColor(isFocus ? 0xFFFFFFFF
						: (selectionVisible && i == selectIndex ? 0xFFFFC000 : 0x80EFEFEF));
			}
		}
		if (focusFrame != null) {
			focusFrame.setVisibility(focused && focusShown ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Rows are laid out again only when the height really changes, not on every layout pass.
		if (changed && viewportHeight != b - t) {
			viewportHeight = b - t;
			layoutRows();
		}
		super.onLayout(changed, l, t, r, b);
	}

	private void moveFocus(int index, int dir) {
		// from is read before firstRow can change. For example, with a page of 5 and focus on row
		// 4 at firstRow 0, moving down sets firstRow to 1. The offset then goes from 4*rowHeight
		// to 4*rowHeight, so the frame stays put while the list scrolls.
		int from = getRowInPage(focusIndex);
		focusIndex = index;
		if (focusIndex < firstRow) {
			firstRow = focusIndex;
		} else if (focusIndex >= firstRow + getPageRows()) {
			firstRow = focusIndex - getPageRows() + 1;
		}
		layoutRows();
		if (listener != null) {
			listener.onSlide(column, dir, new AnimOffset(0, from * rowHeight, 0,
					getRowInPage(focusIndex) * rowHeight));
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (adapter == null || rows.size() == 0) {
			return false;
		}
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			// Key events other than down are consumed, as long as the list has rows.
			return true;
		}
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// Up on the first row does not move the focus. It reports direction 1 with a null
			// offset instead.
			if (focusIndex == 0) {
				if (listener != null) {
					listener.onSlide(column, 1, null);
				}
			} else {
				moveFocus(focusIndex - 1, 1);
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Down on the last row is consumed without any callback.
			if (focusIndex + 1 < rows.size()) {
				moveFocus(focusIndex + 1, 3);
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			selectIndex = focusIndex;
			updateStyles();
			if (clickListener != null) {
				clickListener.onView((View) rows.get(focusIndex));
			}
			if (listener != null) {
				listener.onSlide(column, 4, null);
			}
			return true;
		default:
			return false;
		}
	}

	public boolean isFirstPage() {
		return firstRow == 0;
	}

	public boolean isLastPage() {
		return firstRow + getPageRows() >= rows.size();
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	public void setSelectIndex(int index) {
		selectIndex = index;
		updateStyles();
	}

	public int getFocusIndex() {
		return focusIndex;
	}

	public void setFocusIndex(int index) {
		moveFocusQuietly(index);
	}

	private void moveFocusQuietly(int index) {
		focusIndex = index;
		if (focusIndex < firstRow || focusIndex >= firstRow + getPageRows()) {
			// This can jump many rows. The page starts at the index unless that would leave space
			// at the bottom. For example, 12 rows, 5 a page and index 10 give firstRow min(10, 7)
			// = 7.
			firstRow = Math.max(0, Math.min(focusIndex, rows.size() - getPageRows()));
		}
		layoutRows();
	}

	/**
	 * The row of index inside the shown page, counted from 0.
	 */
	public int getRowInPage(int index) {
		return index - firstRow;
	}

	public boolean getSelectIsVisibility() {
		int r = getRowInPage(selectIndex);
		return selectionVisible && r >= 0 && r < getPageRows();
	}

	public void restoreFocus() {
		focused = true;
		focusShown = true;
		updateStyles();
	}

	@Override
	public void clearFocus() {
		focused = false;
		updateStyles();
		super.clearFocus();
	}

	public void setFocusView(View view) {
		focusFrame = view;
		updateStyles();
	}

	public void setSelectionVisible(boolean visible) {
		selectionVisible = visible;
		updateStyles();
	}

	public void showFocus(boolean show) {
		focusShown = show;
		updateStyles();
	}

	/**
	 * Position of the focus row inside this view.
	 */
	public void fillFocusParams(AbsoluteLayout.LayoutParams lp) {
		lp.x = 0;
		// For example, rowHeight 60 with the focus on page row 2 gives y = 120.
		lp.y = getRowInPage(focusIndex) * rowHeight;
	}

	/**
	 * How far the rows are scrolled.
	 */
	public void fillScrollParams(AbsoluteLayout.LayoutParams lp) {
		lp.x = 0;
		lp.y = firstRow * rowHeight;
	}

	/**
	 * Position of the focus row in the whole list.
	 */
	public void fillItemParams(AbsoluteLayout.LayoutParams lp) {
		lp.x = 0;
		lp.y = focusIndex * rowHeight;
	}
}
