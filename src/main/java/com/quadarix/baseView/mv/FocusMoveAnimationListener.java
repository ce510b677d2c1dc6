/*
 * Finishes a focus slide in ShortVideoLayout. When the animation ends, it places the glow frame at
 * the stored point. It then fades the frame in, unless the layout's moving flag is set; in that
 * case it only clears the flag.
 */
package com.quadarix.baseView.mv;

import android.view.animation.Animation;

class FocusMoveAnimationListener implements Animation.AnimationListener {

    final ShortVideoLayout owner;

    /**
     * ShortVideoLayout passes the slide's target point here, not its start.
     */
    private final float       startX;
    private final float       startY;

    FocusMoveAnimationListener(ShortVideoLayout shortVideoLayout, float startx, float starty) {
        owner = shortVideoLayout;
        startX = startx;
        startY = starty;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.updateFrame(startX, startY);
        if (owner.moving) {
            owner.moving = false;
        }
        else {
            owner.showFrame();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
