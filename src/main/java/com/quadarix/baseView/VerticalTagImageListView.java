/*
 * Wraps a vertical TagImageListView from an inflated layout together with previous and next page
 * arrows, forwarding keys, focus and callbacks to the list and setting the arrows from its scroll
 * state.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.quadarix.mv.R;
import com.quadarix.util.PageState;

public class VerticalTagImageListView extends LinearLayout {

	private LinearLayout.LayoutParams layoutParams;
	private View prevArrow, nextArrow;
	private TagImageListView listView;

	public VerticalTagImageListView(Context context) {
		super(context);
		layoutParams = generateDefaultLayoutParams();
		initViews();
	}

	public VerticalTagImageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Layout params read from attrs are applied to the inflated content view.
		layoutParams = generateLayoutParams(attrs);
		initViews();
	}

	private void initViews() {
		View contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.view_vertical_tagimage_list, null);
		prevArrow = contentView.findViewById(R.id.view_vertical_tagImage_prev_page);
		nextArrow = contentView.findViewById(R.id.view_vertical_tagImage_next_page);
		listView = (TagImageListView) contentView.findViewById(R.id.view_vertical_tagImageList);
		addView(contentView, layoutParams);

		// Both arrows start hidden; setAdapterWithArrow or a consumed key shows them later.
		prevArrow.setVisibility(INVISIBLE);
		nextArrow.setVisibility(INVISIBLE);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	private void updateArrows() {
		if (listView.isAtStart()) {
			prevArrow.setVisibility(INVISIBLE);
		} else {
			prevArrow.setVisibility(VISIBLE);
		}
		if (listView.isAtEnd()) {
			nextArrow.setVisibility(INVISIBLE);
		} else {
			nextArrow.setVisibility(VISIBLE);
		}
	}

	/**
	 * The adapter must be non-null; the next arrow shows when items exceed pageSize, e.g. 7 items
	 * with pageSize 5, and this method only ever shows it, leaving hiding to updateArrows.
	 */
	public void setAdapterWithArrow(ListAdapter adapter, int pageSize) {
		listView.setAdapter(adapter);
		if (adapter.getCount() > pageSize) {
			nextArrow.setVisibility(VISIBLE);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Unconsumed keys return false so a parent can move focus out, and the arrows stay as they
		// are.
		boolean consumed = listView.dispatchKeyEvent(event);
		if (consumed) {
			updateArrows();
		}
		return consumed;
	}

	public TagImageListView getView() {
		return listView;
	}

	public void setCallBack(TagActionListener taclistener) {
		if (listView != null) {
			listView.setCallBack(taclistener);
		}
	}

	public void setFocus(boolean focused) {
		listView.setFocus(focused);
	}

	/**
	 * Forces vertical layout by writing selected=false into the caller's PageState before the list
	 * rebuilds, then sets the arrows from the rebuilt scroll state, which starts at 0 and hides
	 * the previous arrow.
	 */
	public void setParams(PageState params) {
		params.selected = false;
		listView.setParams(params);
		updateArrows();
	}	
}
