/*
 * Caches the icon, title, info and arrow views of one menu row, set as its tag by MenuAdapter.
 */
package com.quadarix.menu;

import android.widget.ImageView;
import android.widget.TextView;

class MenuViewHolder{
	ImageView icon;
	TextView titleView;
	TextView infoView;
	ImageView infoIconView;
	ImageView arrowView;
	final MenuAdapter owner;
	
	MenuViewHolder(MenuAdapter adapter){
		owner = adapter;
	}
}
