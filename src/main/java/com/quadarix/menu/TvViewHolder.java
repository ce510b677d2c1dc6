/*
 * Caches a TV row's label and check icon for its TvAdapter.
 */
package com.quadarix.menu;

import android.widget.ImageView;
import android.widget.TextView;

class TvViewHolder{
	TextView textView;
	ImageView checkIcon;
	final TvAdapter owner;
	
	TvViewHolder(TvAdapter adapter){
		owner = adapter;
	}
}
