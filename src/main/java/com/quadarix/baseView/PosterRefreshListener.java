/*
 * After an animation ends, repositions the owner's selection image. It then shows that image,
 * unless the list-focus-lost flag is set, in which case it only clears the flag.
 */
package com.quadarix.baseView;

import android.view.animation.Animation;

class PosterRefreshListener implements Animation.AnimationListener {
	final ListPosterLayoutView owner;

	PosterRefreshListener(ListPosterLayoutView owner) {
		this.owner = owner;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		owner.placeSelectImage();
		if (owner.listFocusLost) {
			owner.listFocusLost = false;
		} else {
			owner.showSelectImage();
		}
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
