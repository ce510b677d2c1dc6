/*
 * Holds one row's TextView for reuse, tied to the SourceAdapter that created it.
 */
package com.quadarix.menu;

import android.widget.TextView;

class LabelHolder{
	TextView textView;
	final SourceAdapter owner;
	
	LabelHolder(SourceAdapter adapter){
		owner = adapter;
	}
}
