/*
 * Supplies one TextView per LabelPair to a list, reusing the convertView when one is passed and
 * otherwise building a centred single-line view whose text size and cell size come from
 * ScreenScaler, so they follow the screen ratio.
 */
package com.quadarix.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadarix.app.ScreenScaler;
import com.quadarix.data.LabelPair;

import java.util.ArrayList;

/**
 * Rows of one filter column: each row shows a LabelPair's label.
 */
public class TagAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<LabelPair> items;

	public TagAdapter(Context context, ArrayList<LabelPair> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any recycled view handed back must be a TextView, because it is cast without a check.
		TextView text = (TextView) convertView;
		if (text == null) {
			text = new TextView(context);
			text.setGravity(Gravity.CENTER);
			text.setSingleLine(true);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scaleByRatio(24));
			text.setLayoutParams(new AbsListView.LayoutParams(ScreenScaler.scaleByRatio(98),
					ScreenScaler.scaleByRatio(50)));
			text.setMinimumHeight(ScreenScaler.scaleByRatio(50));
		}
		// The label is set on every call, so a reused view never keeps the text of the row it
		// showed before.
		text.setText(items.get(position).label);
		return text;
	}
}
