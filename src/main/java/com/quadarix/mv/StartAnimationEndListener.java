/*
 * At the end of the logo animation, moves to the next page once loadRequestCount is 2. Otherwise
 * it marks the activity ready and plays the logo animation again with false.
 */
package com.quadarix.mv;

import android.view.animation.Animation;

class StartAnimationEndListener implements Animation.AnimationListener {
	final StartActivity activity;
	
	StartAnimationEndListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if(activity.loadRequestCount == 2) {
			activity.changeToAnotherPage();
		} else {
			activity.ready = true;
			activity.playLogoAnimation(false);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
