/*
 * List adapter that turns a list of episode names into single scrolling text rows, reusing each
 * row view through a holder kept in its tag.
 */
package com.quadarix.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadarix.baseCtrl.ScrollingTextView;
import com.quadarix.mv.R;

import java.util.List;

/**
 * Rows of the episode menu. Names can be long, so each row is a scrolling line that
 * PlayMenuScrollStyler finds by R.id.menu_scrolltext.
 */
public class SeasonAdapter extends BaseAdapter {

	/**
	 * Must be set through setItems before the list asks for rows, since getCount reads its size.
	 */
	List items;
	private Context context;

	public SeasonAdapter(Context context){
		this.context = context;
	}

	public void setItems(List items){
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
		// Every row reports the same id, 0.
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlainTextHolder holder;
		// A new row is built only when the list has no view to recycle; a recycled view already
		// carries its holder in the tag.
		if(convertView==null){
			holder = new PlainTextHolder(this);
			ScrollingTextView text = new ScrollingTextView(context);
			text.setId(R.id.menu_scrolltext);
			text.setGravity(Gravity.CENTER_VERTICAL);
			text.setTextSize(28);
			holder.textView = text;
			convertView = text;
			convertView.setTag(holder);
		}else{
			holder = (PlainTextHolder)convertView.getTag();
		}
		// Each element must be a CharSequence, since it is cast before being shown.
		holder.textView.setText((CharSequence) items.get(position));
		return convertView;
	}
}
