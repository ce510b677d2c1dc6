/*
 * Keeps a NewListView's locked flag true while its scroll animator runs. On cancel, the item
 * container is snapped to the resting position that shows the selection three rows below the top.
 */
package com.quadarix.baseCtrl;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;

class ListViewBottomAnimListener implements Animator.AnimatorListener {

	final NewListView	owner;

	ListViewBottomAnimListener(NewListView outer) {
		owner = outer;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// Example: with selection 5 and itemHeight 100, translationY becomes -200. Row 2 is then
		// at the top and the selected row sits three rows lower.
		ViewHelper.setTranslationY(owner.itemContainer, -(owner.selection - 3) * owner.itemHeight);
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
