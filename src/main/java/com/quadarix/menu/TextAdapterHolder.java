package com.quadarix.menu;

import android.widget.TextView;

/**
 * Caches one text row's view, stored as the tag by TextAdapter.
 */
class TextAdapterHolder{
	TextView textView;
	final TextAdapter owner;
	
	TextAdapterHolder(TextAdapter adapter){
		owner = adapter;
	}
}
