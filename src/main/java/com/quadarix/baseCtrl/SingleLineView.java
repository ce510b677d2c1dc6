package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A TagLineView used as a single row list; its observer rebuilds the rows like TagLineView's.
 */
public class SingleLineView extends TagLineView {

	public SingleLineView(Context context) {
		super(context);
	}

	public SingleLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
