/*
 * Only the end of an animation does anything here. When the owning poster is still focused and has
 * a non-empty focus image URL, it loads that image; cancel, repeat and start are no-ops.
 */
package com.quadarix.baseCtrl;

import com.nineoldandroids.animation.Animator;

class PosterAnimatorListener implements Animator.AnimatorListener{
	final ShortVideoCategoryRecommendPosterView owner;
	PosterAnimatorListener(ShortVideoCategoryRecommendPosterView view){
		owner = view;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Focus is checked when the animation ends, so if focus was lost while it ran, no focus
		// image is loaded.
		if(owner.focused == true && owner.focusImgUrl.length()>0){
			owner.loadFocusImg(true);
		}			
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}

	@Override
	public void onAnimationStart(Animator animation) {
		
	}
}
