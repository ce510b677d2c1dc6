/*
 * Binds MenuItem values held in a SparseArray to inflated menu_item rows, keeping each row's child
 * views in a MenuViewHolder set as the row tag. getView takes rows by index through valueAt, so
 * rows appear in key order. Row 0 is drawn highlighted and the others dimmed, and the arrow shows
 * only for items whose submenu has more than one entry.
 */
package com.quadarix.menu;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.mv.R;

/**
 * 主菜单的Adapter
 * */
public class MenuAdapter extends BaseAdapter {

	SparseArray items;
	private LayoutInflater inflater;
	
	public void setItems(SparseArray items){
		this.items = items;
	}
	
	public MenuAdapter(Context context){
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Looks the position up as a SparseArray key rather than an index, and returns null when
		// no entry has that key.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuViewHolder holder;
		
		if(convertView==null){
			holder = new MenuViewHolder(this);
			// Inflated with no parent, so the XML root's layout params are not resolved against
			// the list.
			convertView = inflater.inflate(R.layout.menu_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.img);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.infoView = (TextView) convertView.findViewById(R.id.info);
			holder.infoIconView = (ImageView) convertView.findViewById(R.id.img_info);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.arrow);			
			convertView.setTag(holder);
		}else{
			holder = (MenuViewHolder)convertView.getTag();
		}
		holder.icon.setImageResource(((MenuItem) items.valueAt(position)).iconRes);
		holder.titleView.setText(((MenuItem) items.valueAt(position)).title);
		holder.infoView.setText(((MenuItem) items.valueAt(position)).info);
		holder.infoIconView.setImageResource(((MenuItem) items.valueAt(position)).infoIconRes);
		
		// Visibility is set on every bind because a recycled row may still show the previous
		// item's arrow.
		if(((MenuItem) items.valueAt(position)).subAdapter!=null
				&&((MenuItem) items.valueAt(position)).subAdapter.getCount()>1)
			holder.arrowView.setVisibility(View.VISIBLE);
		else
			holder.arrowView.setVisibility(View.INVISIBLE);

		if(((MenuItem) items.valueAt(position)).title.equals("视频源")
			&&((MenuItem) items.valueAt(position)).subAdapter.getCount()>1)
				holder.arrowView.setVisibility(View.VISIBLE);
		
		// Row 0 gets the selected icon, full-opacity text and the focused arrow. Other rows get
		// translucent text and the normal arrow, and keep the normal icon set above, so recycled
		// rows lose any highlight.
		if(position==0){
			convertView.setBackgroundResource(android.R.color.transparent);
			holder.icon.setImageResource(((MenuItem) items.valueAt(position)).selectedIconRes);
			holder.titleView.setTextColor(0xFFefefef);
			holder.infoView.setTextColor(0xFFefefef);
			holder.arrowView.setImageResource(R.drawable.arrow_f);
		}else{
			convertView.setBackgroundResource(0);
			holder.titleView.setTextColor(0x99EFEFEF);
			holder.infoView.setTextColor(0x99EFEFEF);
			holder.arrowView.setImageResource(R.drawable.arrow_n);
		}
		
		// Applied last, so a null submenu hides the arrow whatever was set earlier.
		if(((MenuItem) items.valueAt(position)).subAdapter==null){
			convertView.findViewById(R.id.arrow).setVisibility(View.INVISIBLE);
		}			
		return convertView;
	}
}
