/*
 * Mirror of the focus-in listener. When focus-out scaling starts, the focused cover is hidden and
 * the title returns to its normal color. The normal cover comes back only when the animation ends.
 */
package com.quadarix.baseCtrl;

import android.view.View;
import android.view.animation.Animation;

class PosterFocusOutListener implements Animation.AnimationListener {
  final ShortVideoPosterView owner;
  PosterFocusOutListener(ShortVideoPosterView outer) {
    owner = outer;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
        owner.coverNormal.setVisibility(View.VISIBLE);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
	      owner.coverFocused.setVisibility(View.INVISIBLE);
	      owner.title.setTextColor(owner.getTitleColor(false));
  }
}
