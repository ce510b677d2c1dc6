/*
 * Builds each source row from the menu_item_text layout and writes the source name into its txt
 * view; the items list comes from TextAdapter.
 */
package com.quadarix.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadarix.mv.R;

/**
 * Rows of the video source menu: one text line per source name, each held by a LabelHolder.
 */
public class SourceAdapter extends TextAdapter {
	private LayoutInflater inflater;

	public SourceAdapter(Context context){
		super(context);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LabelHolder holder;
		if(convertView==null){
			holder = new LabelHolder(this);
			// Inflated without a parent; on reuse the txt view comes back through the LabelHolder
			// in the tag instead of a new lookup.
			convertView = inflater.inflate(R.layout.menu_item_text, null);
			holder.textView = (TextView) convertView.findViewById(R.id.txt);
			convertView.setTag(holder);
		}else{
			holder = (LabelHolder)convertView.getTag();
		}
		// Elements must be CharSequence, as in SeasonAdapter.
		holder.textView.setText((CharSequence) items.get(position));
		return convertView;
	}
}
