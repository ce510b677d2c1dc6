/*
 * Keeps DateGrouper rows, a focus cell (rowIndex, columnIndex) and the first shown row. showRows
 * rebuilds every child from scratch after any data, focus or key change. It clamps the column to
 * the focused row's length and scrolls a window of visibleRows rows to keep the focused row
 * inside. It then draws each shown row as a date label followed by one cell per item. Keys only
 * change the indexes and the edit flag; Enter and moves past an edge go out through
 * CollectCustomListener.
 */
package com.quadarix.baseView.mv;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.app.UserSettings;
import com.quadarix.data.ProgramItem;
import com.quadarix.menu.DateGrouper;

import java.util.ArrayList;

/**
 * My music: the favourites in rows of up to 3, a row opening a day with its date ("line" rows
 * continue the day above). Menu toggles edit mode, in which Enter deletes the focused favourite;
 * Back leaves edit mode. Up on the first row hands the focus back (onFocusChange(true)), Down on
 * the last row in edit mode goes to the delete button (onFocusChange(false)).
 */
public class CollectListView extends LinearLayout {
	/**
	 * Size of the row window. For example, with 10 rows and firstRow 0, moving rowIndex to 4 makes
	 * showRows set firstRow to 4 - 4 + 1 = 1.
	 */
	private static final int visibleRows = 4;
	private ArrayList rows = new ArrayList();
	private int rowIndex = 0;
	private int columnIndex = 0;
	private int firstRow = 0;
	private boolean focused = false;
	private boolean editMode = false;
	private CollectCustomListener listener;

	public CollectListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public void setCollectCustomListener(CollectCustomListener listener) {
		this.listener = listener;
	}

	public void setData(ArrayList groups) {
		// The list passed in is kept as it is. rowIndex is pulled back to the last row when the
		// new list is shorter; columnIndex is clamped later, in showRows.
		rows = groups == null ? new ArrayList() : groups;
		if (rowIndex > rows.size() - 1) {
			rowIndex = Math.max(rows.size() - 1, 0);
		}
		showRows();
	}

	public void clearData() {
		rows = new ArrayList();
		rowIndex = 0;
		columnIndex = 0;
		firstRow = 0;
		editMode = false;
		removeAllViews();
	}

	public boolean isDataValid() {
		return rows.size() > 0;
	}

	/**
	 * True while the list, not the delete button, holds the focus.
	 */
	public boolean getFocus() {
		return focused;
	}

	public void setFocus(boolean focus) {
		focused = focus;
		showRows();
	}

	private ArrayList rowItems(int row) {
		return ((DateGrouper) rows.get(row)).getItems();
	}

	private void showRows() {
		removeAllViews();
		if (rows.size() == 0) {
			return;
		}
		// A row can hold fewer items than the row above it. For example, moving from column 2 of a
		// row of 3 down to a row of 1 puts the column at 0.
		if (columnIndex > rowItems(rowIndex).size() - 1) {
			columnIndex = rowItems(rowIndex).size() - 1;
		}
		if (rowIndex < firstRow) {
			firstRow = rowIndex;
		} else if (rowIndex >= firstRow + visibleRows) {
			firstRow = rowIndex - visibleRows + 1;
		}
		for (int r = firstRow; r < rows.size() && r < firstRow + visibleRows; r++) {
			DateGrouper group = (DateGrouper) rows.get(r);
			LinearLayout row = new LinearLayout(getContext());
			TextView date = new TextView(getContext());
			// A row titled "line" continues the day above, so its date column is left blank and
			// its cells still line up.
			date.setText("line".equals(group.getGroupTitle()) ? "" : group.getGroupTitle());
			date.setTextColor(0xFFCCCCCC);
			date.setTextSize(22);
			row.addView(date, new LayoutParams(160, LayoutParams.MATCH_PARENT));
			for (int c = 0; c < group.getItems().size(); c++) {
				ProgramItem item = (ProgramItem) group.getItems().get(c);
				TextView cell = new TextView(getContext());
				// Only the focused cell is highlighted, and only while the list holds focus. Its
				// colour depends on edit mode, and in edit mode its text gets a prefix.
				boolean selected = focused && r == rowIndex && c == columnIndex;
				cell.setText(editMode && selected ? "删除 " + item.title : item.title);
				cell.setTextSize(24);
				cell.setSingleLine(true);
				cell.setBackgroundColor(selected ? (editMode ? 0xFFC0392B : 0xFFDBB634) : 0xFF333333);
				cell.setTextColor(selected ? Color.BLACK : Color.WHITE);
				LayoutParams params = new LayoutParams(300, LayoutParams.MATCH_PARENT);
				params.rightMargin = 12;
				row.addView(cell, params);
			}
			LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, 70);
			rowParams.bottomMargin = 12;
			addView(row, rowParams);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Events other than key down are not consumed.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_MENU:
			editMode = !editMode;
			break;
		case KeyEvent.KEYCODE_BACK:
			// Outside edit mode Back is passed on by returning false.
			if (!editMode) {
				return false;
			}
			editMode = false;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (columnIndex > 0) {
				columnIndex--;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (rows.size() > 0 && columnIndex < rowItems(rowIndex).size() - 1) {
				columnIndex++;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			if (rowIndex > 0) {
				rowIndex--;
			} else if (listener != null) {
				listener.onFocusChange(true);
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (rowIndex < rows.size() - 1) {
				rowIndex++;
			} else if (editMode && listener != null) {
				listener.onFocusChange(false);
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			if (rows.size() > 0 && listener != null) {
				ProgramItem item = (ProgramItem) rowItems(rowIndex).get(columnIndex);
				if (editMode) {
					// In edit mode the item goes to UserSettings.reportStop and the listener's
					// onTopEdge is called. No showRows follows on this path.
					UserSettings.getInstance().reportStop(item);
					listener.onTopEdge();
				} else {
					listener.onItemClick(item);
				}
			}
			// Enter is always consumed, even with no rows or no listener.
			return true;
		default:
			return false;
		}
		showRows();
		return true;
	}
}
