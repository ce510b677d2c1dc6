package com.quadarix.baseView.mv;

import android.view.animation.Animation;

/**
 * Dims the poster at the end of the scale-out, but only if it did not regain focus meanwhile.
 */
class PosterFocusOutListener implements Animation.AnimationListener {
	final SingerPosterItem owner;

	PosterFocusOutListener(SingerPosterItem singerPosterItem) {
		owner = singerPosterItem;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (!owner.focused) {
			owner.setFocusStyle(false);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
