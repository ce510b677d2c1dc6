package com.quadarix.baseView.searchPage;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.app.RequestManager;
import com.quadarix.app.ResultCallback2;
import com.quadarix.data.Credit;
import com.quadarix.mv.SearchSelectCallback;

import java.util.ArrayList;

/**
 * "Others are searching": its heading (the layout's first child), then the hot words of the
 * program type, one a line. Enter hands the word's search code and content type to the echo
 * listener.
 */
public class SearchPageOtherSearchingList extends LinearLayout implements ResultCallback2 {
	private ArrayList words = new ArrayList();
	private int focusIndex = 0;
	private boolean focused = false;
	private SearchSelectCallback echoCodeListener;

	public SearchPageOtherSearchingList(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public SearchPageOtherSearchingList(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * Requests the hot words of this program type; an empty type asks for all.
	 */
	public void setProgramType(String programType) {
		RequestManager.getInstance(getContext()).requestSearchHotKey(programType, this);
	}

	@Override
	public void onResult(int result) {
		if (result == 2) {
			words = new ArrayList(RequestManager.getInstance(getContext()).getSearchHotKeyList());
			focusIndex = 0;
			// The first child is the heading; the word lines follow it.
			removeViews(1, getChildCount() - 1);
			for (int i = 0; i < words.size(); i++) {
				TextView line = new TextView(getContext());
				line.setText(((Credit) words.get(i)).role);
				line.setTextSize(26);
				addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 50));
			}
			updateLines();
		}
	}

	private void updateLines() {
		for (int i = 0; i < words.size(); i++) {
			boolean selected = focused && i == focusIndex;
			getChildAt(i + 1).setBackgroundColor(selected ? 0xFFDBB634 : 0x00000000);
			((TextView) getChildAt(i + 1)).setTextColor(selected ? Color.BLACK : 0xFFCCCCCC);
		}
	}

	public void setEchoCodeListener(SearchSelectCallback listener) {
		echoCodeListener = listener;
	}

	public boolean canFocus() {
		return words.size() > 0;
	}

	public void setFocus(boolean focus) {
		focused = focus;
		updateLines();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_DOWN || words.size() == 0) {
			return false;
		}
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_UP:
			if (focusIndex > 0) {
				focusIndex--;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (focusIndex < words.size() - 1) {
				focusIndex++;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			Credit word = (Credit) words.get(focusIndex);
			if (echoCodeListener != null) {
				echoCodeListener.onSearchSelected(word.name, word.avatarUrl);
			}
			return true;
		default:
			return false;
		}
		updateLines();
		return true;
	}
}
