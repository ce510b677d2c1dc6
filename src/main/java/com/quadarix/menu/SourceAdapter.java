package com.quadarix.menu;

import android.content.Context;

/**
 * Rows of the video source menu: one text line per source name.
 */
public class SourceAdapter extends TextAdapter {

	public SourceAdapter(Context context){
		super(context);
	}
}
