/*
 * When a list animation ends, marks the owner as having lost focus and gives the list focus back.
 * It also focuses the last item if a focus reset was requested.
 */
package com.quadarix.baseView;

import android.view.animation.Animation;

class PosterAnimEndListener implements Animation.AnimationListener {
	final ListPosterLayoutView owner;

	PosterAnimEndListener(ListPosterLayoutView owner) {
		this.owner = owner;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		owner.lostFocus = true;
		owner.setListFocus(true);
		if (owner.resetFocusSelect) {
			owner.focusLastItem();
		}
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
