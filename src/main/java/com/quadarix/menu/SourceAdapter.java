package com.quadarix.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadarix.mv.R;

import java.util.List;

/**
 * Rows of the video source menu: one text line per source name.
 */
public class SourceAdapter extends BaseAdapter {

	List items;
	private LayoutInflater inflater;

	public SourceAdapter(Context context){
		this.inflater = LayoutInflater.from(context);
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
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LabelHolder holder;
		if(convertView==null){
			holder = new LabelHolder(this);
			convertView = inflater.inflate(R.layout.menu_item_text, null);
			holder.textView = (TextView) convertView.findViewById(R.id.txt);
			convertView.setTag(holder);
		}else{
			holder = (LabelHolder)convertView.getTag();
		}
		holder.textView.setText((CharSequence) items.get(position));
		return convertView;
	}
}
