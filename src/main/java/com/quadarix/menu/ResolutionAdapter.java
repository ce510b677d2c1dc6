/*
 * Lists resolution options as text rows inflated from menu_item_resolution, reusing rows through a
 * ResolutionViewHolder tag. A check icon shows only on the row at selectedIndex, which starts at
 * 0, so the first row is checked until setSelectedIndex is called. That setter does not refresh
 * the list, so visible rows change only when they are bound again.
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

/**
 * 显示分辨率选项
 * */
public class ResolutionAdapter extends BaseAdapter {

	List items;
	int selectedIndex;
	private LayoutInflater inflater;
	Drawable selectedDrawable;
	
	public ResolutionAdapter(Context context){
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
		ResolutionViewHolder holder;
		
		if(convertView==null){
			holder = new ResolutionViewHolder(this);
			convertView = inflater.inflate(R.layout.menu_item_resolution, null);
			holder.textView = (TextView) convertView.findViewById(R.id.txt);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		}else{
			holder = (ResolutionViewHolder)convertView.getTag();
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
