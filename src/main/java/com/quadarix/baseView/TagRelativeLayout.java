/*
 * RelativeLayout subclass offering only the plain Context constructor, with no behaviour added.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.widget.RelativeLayout;

class TagRelativeLayout extends RelativeLayout {

	public TagRelativeLayout(Context context) {
		super(context);
	}
}
