/*
 * Text view for an empty search result: both constructors give it the same size and grey colour,
 * and setKeyWord builds the message around the keyword.
 */
package com.quadarix.baseView.searchPage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

import com.quadarix.mv.SearchPageActivity;

/**
 * Shown when a search finds nothing: names the keyword. It takes no keys.
 */
public class SearchEmptyPage extends TextView {
	private SearchPageActivity activity;

	public SearchEmptyPage(Context context) {
		super(context);
		setTextSize(28);
		setTextColor(0xFFCCCCCC);
	}

	public SearchEmptyPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextSize(28);
		setTextColor(0xFFCCCCCC);
	}

	public void setActivityContext(SearchPageActivity activity) {
		this.activity = activity;
	}

	public void setKeyWord(String keyword) {
		setText("没有找到与“" + keyword + "”相关的结果");
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning false, for key down and key up alike, leaves every key for the page to route.
		return false;
	}
}
