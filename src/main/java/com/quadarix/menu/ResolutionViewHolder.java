/*
 * Caches a resolution row's label and check icon, tied to the ResolutionAdapter that created it.
 */
package com.quadarix.menu;

import android.widget.ImageView;
import android.widget.TextView;

class ResolutionViewHolder{
	TextView textView;
	ImageView checkIcon;
	final ResolutionAdapter owner;
	
	ResolutionViewHolder(ResolutionAdapter adapter){
		owner = adapter;
	}
}
