/*
 * Reacts to a poster's enlarge animation. At the start it hides the normal and playing covers. At
 * the end it brightens the title to full alpha and shows the focused cover when playing, or the
 * play button when not.
 */
package com.quadarix.baseCtrl;

import android.view.View;
import android.view.animation.Animation;

class ScaleInListener implements Animation.AnimationListener{

	final ShortPausePosterView owner;
	ScaleInListener(ShortPausePosterView owner){
		this.owner = owner;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		if(owner.playing){
			owner.focusedCover.setVisibility(View.VISIBLE);
		}

		owner.titleText.setTextColor(0xffefefef);
		
		if(!owner.playing){
			owner.playButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		owner.normalCover.setVisibility(View.INVISIBLE);
		owner.playingCover.setVisibility(View.INVISIBLE);
	}

}
