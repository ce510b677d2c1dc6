/*
 * Finishes a focus move between the vertical tag lists of a RetrievalTagListView when the move
 * animation ends. It resets the animation counter and calls setTagListFocusPos(true) when
 * focusIndex differs from lastFocusIndex. It then clears focus on the list at lastFocusIndex and
 * focuses the list at focusIndex, making its selection visible.
 */
package com.quadarix.baseView;

import android.view.animation.Animation;

class TagListFocusAnimListener implements Animation.AnimationListener {


    private final RetrievalTagListView retrievalTagListView;

    TagListFocusAnimListener(RetrievalTagListView retrievalTagListView){
        this.retrievalTagListView = retrievalTagListView;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        /* 设置动画标识为0，表示不在滚动 */
        retrievalTagListView.animCount = 0;

        if(retrievalTagListView.focusIndex != retrievalTagListView.lastFocusIndex) {
            retrievalTagListView.setTagListFocusPos(true);
        }
        VerticalTagListView verticalTagListView = (VerticalTagListView) retrievalTagListView.tagViews
                .get(retrievalTagListView.lastFocusIndex);
        // The old list is cleared before the new one is focused, so when both indices are equal
        // the list still ends up focused.
        verticalTagListView.setFocus(false);

        verticalTagListView = (VerticalTagListView) retrievalTagListView.tagViews
                .get(retrievalTagListView.focusIndex);
        verticalTagListView.getView().setSelectionVisible(true);
        verticalTagListView.setFocus(true);
    }
}
