/*
 * Draws a six-column on-screen keypad and keeps the typed text and the focused key index itself,
 * without Android view focus. dispatchKeyEvent moves focusIndex over a grid whose layout is fixed
 * by the keys array, and Enter edits text through changeText. changeText redraws the pad and
 * forwards the new text to the echo listener as a search or a clear. The page decides when the pad
 * is active through setFocus and takes the keys the pad returns false for.
 */
package com.quadarix.baseView.searchPage;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.mv.SearchInputCallback;

/**
 * Letter keypad of the search page: an echo line on top, then A-Z and 0-9 in rows of 6 and a last
 * row with clear and delete. Each change of the text goes to the echo listener.
 */
public class SearchPageKeyPadView extends LinearLayout {
	private static final int columns = 6;
	private static final String clearKey = "清空";
	private static final String deleteKey = "删除";
	/**
	 * Indexes 0-25 hold A-Z, 26-35 the digits 0-9, 36 clearKey and 37 deleteKey; every focus move
	 * below depends on this order.
	 */
	private final String[] keys = new String[38];
	private TextView editText;
	private TextView[] keyViews = new TextView[38];
	/**
	 * Index into keys and keyViews; the last row holds only 36 and 37.
	 */
	private int focusIndex = 0;
	private boolean focused = false;
	private String text = "";
	private SearchInputCallback echoListener;

	public SearchPageKeyPadView(Context context) {
		super(context);
		init();
	}

	public SearchPageKeyPadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		for (int i = 0; i < 26; i++) {
			keys[i] = String.valueOf((char) ('A' + i));
		}
		for (int i = 0; i < 10; i++) {
			keys[26 + i] = String.valueOf(i);
		}
		keys[36] = clearKey;
		keys[37] = deleteKey;
		editText = new TextView(getContext());
		editText.setTextSize(28);
		editText.setTextColor(Color.WHITE);
		editText.setHint("输入首字母");
		addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, 60));
		LinearLayout row = null;
		for (int i = 0; i < keys.length; i++) {
			if (i % columns == 0) {
				row = new LinearLayout(getContext());
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 56));
			}
			TextView key = new TextView(getContext());
			key.setText(keys[i]);
			key.setTextSize(24);
			key.setGravity(android.view.Gravity.CENTER);
			keyViews[i] = key;
			// Letters and digits weigh 1 in a row of six; the last two keys weigh 3 each, so each
			// spans half of the last row.
			row.addView(key, new LayoutParams(0, LayoutParams.MATCH_PARENT, i < 36 ? 1 : 3));
		}
		updateKeys();
	}

	private void updateKeys() {
		editText.setText(text);
		for (int i = 0; i < keyViews.length; i++) {
			// A key is highlighted only while the pad itself has the focus.
			boolean selected = focused && i == focusIndex;
			keyViews[i].setBackgroundColor(selected ? 0xFFDBB634 : 0x00000000);
			keyViews[i].setTextColor(selected ? Color.BLACK : 0xFFCCCCCC);
		}
	}

	private void changeText(String newText) {
		text = newText;
		updateKeys();
		if (echoListener != null) {
			// Emptied text calls clear instead of search, so clearing or deleting the last letter
			// resets the results.
			if (text.length() == 0) {
				echoListener.clear();
			} else {
				echoListener.search(text);
			}
		}
	}

	public void setEchoListener(SearchInputCallback listener) {
		echoListener = listener;
	}

	/**
	 * Puts text into the echo line as if it was typed, so it is searched at once.
	 */
	public void setEditTextString(String newText) {
		changeText(newText == null ? "" : newText);
	}

	public void setFocus(boolean focus) {
		focused = focus;
		updateKeys();
	}

	/**
	 * Takes arrows inside the pad and Enter on a key. Right on the last column, Back and every
	 * other key are left to the page.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		// Column on the six-wide grid; on the last row clearKey counts as column 0 and deleteKey
		// as column 3, the left edge of its half. Example: index 14 gives 14 % 6 = 2, index 37
		// gives (37 - 36) * 3 = 3.
		int column = focusIndex < 36 ? focusIndex % columns : (focusIndex - 36) * 3;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Left at the left edge is consumed, so the focus stays in the pad.
			if (column == 0) {
				return true;
			}
			focusIndex--;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Returning false lets the page move the focus to whatever lies right of the pad.
			if (focusIndex == 37 || (focusIndex < 36 && column == columns - 1)) {
				return false;
			}
			focusIndex++;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			if (focusIndex >= 36) {
				// From the last row Up lands on the digit row: clearKey goes to 30 + 0, deleteKey
				// to 30 + 3 = 33.
				focusIndex = 30 + column;
			} else if (focusIndex >= columns) {
				focusIndex -= columns;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Down from the bottom grid row picks the half of the last row under the key: index 32
			// (column 2) goes to 36, index 34 (column 4) to 37.
			if (focusIndex >= 30 && focusIndex < 36) {
				focusIndex = column < 3 ? 36 : 37;
			} else if (focusIndex < 30) {
				focusIndex += columns;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			if (focusIndex == 36) {
				changeText("");
			} else if (focusIndex == 37) {
				// Delete on empty text does nothing, so the listener is not called.
				if (text.length() > 0) {
					changeText(text.substring(0, text.length() - 1));
				}
			} else {
				changeText(text + keys[focusIndex]);
			}
			break;
		default:
			return false;
		}
		updateKeys();
		return true;
	}
}
