/*
 * Drives one left-panel move of a PlayMenuView to a fixed row: at start the selection marker jumps
 * to that row, and at end the left list is deselected, the right panel for that row is shown and
 * the animating flag is cleared.
 */
package com.quadarix.baseView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;

class PlayMenuTranslateListener
    implements Animator.AnimatorListener {

    final PlayMenuView owner;
	private final int position;

    PlayMenuTranslateListener(PlayMenuView owner,int pos) {
        super();
        this.owner = owner;
        this.position = pos;
    }
    
    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
    	owner.leftList.deselectCurrent();
		owner.showRightPanel(position);
		owner.leftList.setIsAnimationing(false);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
    @Override
    public void onAnimationStart(Animator animation) {
        // The marker offset is row height times position, e.g. itemHeight 60 and position 3 give
        // 180.
        ViewHelper.setTranslationY(owner.leftSelect, owner.itemHeight*position);
    }
}
