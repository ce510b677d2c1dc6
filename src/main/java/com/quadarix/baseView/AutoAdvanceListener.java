/*
 * On loaded pages, redraws the controller's visible posters and schedules its refresh task one
 * second later.
 */
package com.quadarix.baseView;

class AutoAdvanceListener implements PagesLoadedListener {
	final PosterScrollController owner;

	AutoAdvanceListener(PosterScrollController owner) {
		this.owner = owner;
	}

	public void onPagesLoaded() {
		owner.refreshRange();
		owner.handler.postDelayed(owner.refreshTask, 1000);
	}
}
