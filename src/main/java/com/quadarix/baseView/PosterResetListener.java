/*
 * Timer callback that sets the owner's scroll state back to 0.
 */
package com.quadarix.baseView;

import com.quadarix.data.TimerCallback;

class PosterResetListener implements TimerCallback {
	final ListPosterLayoutView owner;

	PosterResetListener(ListPosterLayoutView owner) {
		this.owner = owner;
	}

	public void onTick() {
		owner.scrollState = 0;
	}
}
