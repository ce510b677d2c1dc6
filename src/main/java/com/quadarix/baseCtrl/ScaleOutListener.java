/*
 * Reacts to a poster's shrink animation. At the start it dims the title to about half alpha and
 * hides the focused cover when playing, or the play button when not. At the end it shows the
 * playing cover or the normal cover to match.
 */
package com.quadarix.baseCtrl;

import android.view.View;
import android.view.animation.Animation;

class ScaleOutListener implements Animation.AnimationListener{

	final ShortPausePosterView owner;
	ScaleOutListener(ShortPausePosterView owner){
		this.owner = owner;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		if(owner.playing){
			owner.playingCover.setVisibility(View.VISIBLE);
		}else{
			owner.normalCover.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if(owner.playing){
			owner.focusedCover.setVisibility(View.INVISIBLE);
		}
		
		owner.titleText.setTextColor(0x7fefefef);
		
		if(! owner.playing){
			owner.playButton.setVisibility(View.INVISIBLE);
		}
	}

}
