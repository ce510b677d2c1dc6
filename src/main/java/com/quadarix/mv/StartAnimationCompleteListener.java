/*
 * When the start animation ends, plays the logo animation with true; the repeat and start events
 * are ignored.
 */
package com.quadarix.mv;

import android.view.animation.Animation;

class StartAnimationCompleteListener implements Animation.AnimationListener {
	final StartActivity activity;
	
	StartAnimationCompleteListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.playLogoAnimation(true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
