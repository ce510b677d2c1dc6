package com.quadarix.util;

import android.view.View;

/**
 * View callback.
 *
 */
public interface ViewActionListener
{
	/**
	 * @param view the view passed to this callback
	 */
	public void onView(View view);
}
