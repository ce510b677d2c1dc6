/*
 * Timer callback that marks the owner as having lost focus, then reports the current page to its
 * page listener. The listener gets action 3 for layout type 0 and action 2 for types 1 and 4;
 * other types report nothing.
 */
package com.quadarix.baseView;

import com.quadarix.data.TimerCallback;

class PosterEndListener implements TimerCallback {
	final ListPosterLayoutView owner;

	PosterEndListener(ListPosterLayoutView owner) {
		this.owner = owner;
	}

	public void onTick() {
		owner.lostFocus = true;
		if (null!=owner.onPageChangedChangeListener) {
			if (owner.layoutType == 0) {
				owner.onPageChangedChangeListener.onAction(3,
						owner.currentPage);
			} else if (owner.layoutType == 1) {
				owner.onPageChangedChangeListener.onAction(2,
						owner.currentPage);
			} else if (owner.layoutType == 4) {
				owner.onPageChangedChangeListener.onAction(2,
						owner.currentPage);
			}
		}
	}
}
