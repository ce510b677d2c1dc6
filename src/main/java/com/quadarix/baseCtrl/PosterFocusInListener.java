/*
 * Drives the cover and title changes of a ShortVideoPosterView's focus-in animation. The normal
 * cover is hidden as soon as scaling starts. The focused cover and the focused title color appear
 * only when it ends.
 */
package com.quadarix.baseCtrl;

import android.view.View;
import android.view.animation.Animation;

class PosterFocusInListener implements Animation.AnimationListener {
	final ShortVideoPosterView	owner;

	PosterFocusInListener(ShortVideoPosterView outer) {
		owner = outer;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.coverFocused.setVisibility(View.VISIBLE);
		owner.title.setTextColor(owner.getTitleColor(true));
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		owner.coverNormal.setVisibility(View.INVISIBLE);
	}
}
