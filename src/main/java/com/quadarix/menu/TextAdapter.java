/*
 * Shows a list of strings one per row from menu_item_text. Each row's TextView is kept in a
 * TextAdapterHolder tag, so recycled rows skip the view lookup.
 */
package com.quadarix.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadarix.mv.R;

import java.util.List;

public class TextAdapter extends BaseAdapter {

	List items;
	private LayoutInflater inflater;
	
	public TextAdapter(Context context){
		this.inflater = LayoutInflater.from(context);
	}
	
	public void setItems(List items){
		this.items = items;
	}
	
	@Override
	public int getCount() {
		// setItems must come before the list queries its size, or this throws on null.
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
		TextAdapterHolder holder;
		
		if(convertView==null){
			holder = new TextAdapterHolder(this);
			convertView = inflater.inflate(R.layout.menu_item_text, null);
			holder.textView = (TextView) convertView.findViewById(R.id.txt);
			convertView.setTag(holder);
		}else{
			holder = (TextAdapterHolder)convertView.getTag();
		}
		
		// Each element must be a CharSequence; other types fail the cast.
		holder.textView.setText((CharSequence) items.get(position));
		
		return convertView;
	}
}
