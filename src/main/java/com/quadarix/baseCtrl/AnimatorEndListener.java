/*
 * Forwards the end of an Animator-based animation to the owning FocusableItem's onFinished. Only
 * onAnimationEnd acts; the cancel, start and repeat callbacks do nothing.
 */
package com.quadarix.baseCtrl;

import com.nineoldandroids.animation.Animator;

class AnimatorEndListener implements Animator.AnimatorListener {
	final FocusableItem	owner;

	AnimatorEndListener(FocusableItem outer) {
		owner = outer;
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		owner.onFinished();
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}
}
