/*
 * Reacts only to the end of an animation, setting the sort list item at the activity's focus index
 * to state 1; start and repeat events are ignored.
 */
package com.quadarix.mv;

import android.view.animation.Animation;

class RetrievalAnimationListener implements Animation.AnimationListener {
    final RetrievalListActivity activity;

    RetrievalAnimationListener(RetrievalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.sortList.setItemState(activity.focusIndex, 1);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
