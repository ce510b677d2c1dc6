/*
 * Shows VideoTag entries as TagImageItemView rows. Each row is scaled by ScreenScaler once, when
 * created, and recycled rows keep that scaling. The tag's type picks an icon pair, and after
 * enableBadge every bound row also calls adjustLayout.
 */
package com.quadarix.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadarix.app.ScreenScaler;
import com.quadarix.baseCtrl.TagImageItemView;
import com.quadarix.data.VideoTag;
import com.quadarix.mv.R;

import java.util.ArrayList;

public class HomeMenuAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList items;
	private boolean showBadge = false;

	public HomeMenuAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void enableBadge(){
		this.showBadge = true;
	}
	
	public void setItems(ArrayList items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// setItems must be called before the list asks for a count, or this throws on null.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the VideoTag.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		if (convertView == null) {
			view =  new TagImageItemView (this.context);
			ScreenScaler ss = ScreenScaler.getInstance(this.context);
			ss.scaleView(view);
		} 

		VideoTag item = (VideoTag) items.get(position);

		// 这里根据来源，设定不同的ICON
		int iconNormalId = 0;
		int iconFocusId = 0;
		// Any tag type other than 6, 2 or 100 reaches setItem with type 0 and both icon ids 0.
		int type = 0;

		// 6 - 检索
		// 2 - 搜索
		// 100-浏览历史

		if (item.type == 6) {
			iconNormalId = R.drawable.list_icon_retrieval_normal;
			iconFocusId = R.drawable.list_icon_retrieval_focus;
			type = 1;
		} else if (item.type == 2) {

			iconNormalId = R.drawable.list_icon_search_normal;
			iconFocusId = R.drawable.list_icon_search_focus;
			type = 1;
		} else if (item.type == 100) {

			iconNormalId = R.drawable.paul_user_little_icon;
			iconFocusId = R.drawable.paul_user_big_icon;
			type = 1;
		}

		((TagImageItemView)view).setItem(type, item.title, iconNormalId, iconFocusId);
		// The flag can only be switched on, so once enabled every row rebinding also runs
		// adjustLayout.
		if(this.showBadge){
			((TagImageItemView)view).adjustLayout();
		}
		
		return view;
	}
}
