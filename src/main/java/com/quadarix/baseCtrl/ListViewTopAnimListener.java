/*
 * Counterpart to the bottom listener. It holds the NewListView locked from animation start to end.
 * On cancel, the container is snapped so the selected item sits at the very top.
 */
package com.quadarix.baseCtrl;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;

class ListViewTopAnimListener implements Animator.AnimatorListener {

	final NewListView	owner;

	ListViewTopAnimListener(NewListView outer) {
		owner = outer;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// Example: with selection 4 and itemHeight 60, translationY becomes -240, so the four rows
		// above the selection scroll out of view.
		ViewHelper.setTranslationY(owner.itemContainer, -owner.selection * owner.itemHeight);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		owner.locked = false;
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
		owner.locked = true;
	}
}
