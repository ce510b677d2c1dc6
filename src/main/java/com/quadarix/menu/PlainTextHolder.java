/*
 * Holds one row's TextView, tied to the SeasonAdapter that created it.
 */
package com.quadarix.menu;

import android.widget.TextView;

class PlainTextHolder{
	TextView textView;
	final SeasonAdapter owner;
	
	PlainTextHolder(SeasonAdapter adapter){
		owner = adapter;
	}
}
