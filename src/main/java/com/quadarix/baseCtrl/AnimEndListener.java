/*
 * Turns the end of a view Animation into a call to the owning FocusableItem's onFinished. Start
 * and repeat events are ignored.
 */
package com.quadarix.baseCtrl;

import android.view.animation.Animation;

class AnimEndListener implements Animation.AnimationListener {
	final FocusableItem	owner;

	AnimEndListener(FocusableItem outer) {
		owner = outer;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.onFinished();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
