/*
 * Timer callback that refocuses the owner's list and syncs its selection mark, then reports action
 * 5, without focus, to the callback.
 */
package com.quadarix.baseView;

import com.quadarix.data.TimerCallback;

class TagFocusListener implements TimerCallback {
	final HorizontalTagImageListView owner;

	TagFocusListener(HorizontalTagImageListView owner) {
		this.owner = owner;
	}

	public void onTick() {
		owner.list.setFocus(true);
		owner.syncSelectMark();
		if (null!=owner.callback) {
			owner.callback.onItemAction(5, false, null);
		}
	}
}
