/*
 * A RelativeLayout that adds nothing beyond being built from a context.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.widget.RelativeLayout;

class ContextRelativeLayout extends RelativeLayout {
	
	public ContextRelativeLayout(Context context) {
		super(context);
	}

}
