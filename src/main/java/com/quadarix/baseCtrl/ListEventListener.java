/*
 * Callback for list events: changes of the current index, item clicks and item selections.
 */
package com.quadarix.baseCtrl;

import android.view.View;

public interface ListEventListener {
	public void onIndexChanged(int newIndex);

	public void onItemClicked(View view);
	
	public void onItemSelected(View view);
}
