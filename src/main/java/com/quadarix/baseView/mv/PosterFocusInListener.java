/*
 * Applies SingerPosterItem's bright style when its grow animation ends, but only if the item is
 * still focused. An item unfocused mid-animation keeps the dim style.
 */
package com.quadarix.baseView.mv;

import android.view.animation.Animation;

class PosterFocusInListener implements Animation.AnimationListener {
	final SingerPosterItem owner;
	
	PosterFocusInListener(SingerPosterItem singerPosterItem) {
		owner = singerPosterItem;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (owner.focused)
			owner.setFocusStyle(true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
