/*
 * Animator listener for a PlayMenuView: at the start of an animation it clears the right list's
 * animating flag, and at the end it deselects the right list's current item unless focus sits on
 * the left panel.
 */
package com.quadarix.baseView;

import com.nineoldandroids.animation.Animator;

class PlayMenuAnimatorListener
implements Animator.AnimatorListener {
    final PlayMenuView owner;

    PlayMenuAnimatorListener(PlayMenuView owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if(!owner.focusOnLeft) {
        	owner.rightList.deselectCurrent();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {
    	owner.rightList.setIsAnimationing(false);
    }
}
