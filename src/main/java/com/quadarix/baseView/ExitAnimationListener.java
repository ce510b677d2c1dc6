/*
 * After an exit animation ends, and only while the owner's focus index is at least 1, makes the
 * owner's shadow view visible and starts the owner's focus animation on it.
 */
package com.quadarix.baseView;

import android.view.View;
import android.view.animation.Animation;

class ExitAnimationListener implements Animation.AnimationListener {
	final ExitShortVideoView owner;

	ExitAnimationListener(ExitShortVideoView owner) {
		this.owner = owner;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		if (1 <= owner.focusIndex) {
			owner.shadowView.setVisibility(View.VISIBLE);
			owner.shadowView.startAnimation(owner.focusAnimation);
		}
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
