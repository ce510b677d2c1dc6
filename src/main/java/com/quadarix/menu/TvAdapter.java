/*
 * Lists TV entries as text rows inflated from menu_item_tv, reusing rows through a TvViewHolder
 * tag, and checks only the row at selectedIndex. That index starts at 0, and setSelectedIndex does
 * not refresh the list, so a new selection shows once rows are bound again.
 */
package com.quadarix.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.mv.R;

import java.util.List;

public class TvAdapter extends BaseAdapter {

	List items;
	int selectedIndex;
	private LayoutInflater inflater;
	Drawable selectedDrawable;
	
	public TvAdapter(Context context){
		this.inflater = LayoutInflater.from(context);
		selectedDrawable = context.getResources().getDrawable(R.drawable.tv_selecton);
	}
	
	public void setSelectedIndex(int index){
		this.selectedIndex = index;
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TvViewHolder holder;
		
		if(convertView==null){
			holder = new TvViewHolder(this);
			convertView = inflater.inflate(R.layout.menu_item_tv, null);
			holder.textView = (TextView) convertView.findViewById(R.id.txt);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		}else{
			holder = (TvViewHolder)convertView.getTag();
		}
		
		//仅针对当前选中条目，显示对勾标签，其余条目不显示
		if(position!=selectedIndex)
			holder.checkIcon.setVisibility(View.GONE);
		else
			holder.checkIcon.setVisibility(View.VISIBLE);
		// Each item must be a CharSequence or the cast throws ClassCastException.
		holder.textView.setText((CharSequence) items.get(position));
		return convertView;
	}
}
