package com.quadarix.baseView.mv;

import android.view.animation.Animation;

/**
 * Calls setFocusStyle with false at the end of the fade, but only if the item lost focus meanwhile,
 * so refocusing during the fade keeps its style.
 */
class PosterFadeEndListener implements Animation.AnimationListener{

	final ShortVideoItem owner;
	
	PosterFadeEndListener(ShortVideoItem shortVideoItem) {
		owner=shortVideoItem;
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
