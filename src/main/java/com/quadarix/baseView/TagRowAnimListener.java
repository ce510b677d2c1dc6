/*
 * Listens to the indicator slide that TagRowController.moveFocus starts while the row is focused.
 * At the start it removes focus from the poster at fromIndex, gives the toIndex poster the
 * controller's focus state and brings it to the front. At the end it shows the focus highlight and
 * runs its fade-in animation.
 */
package com.quadarix.baseView;

import android.view.View;
import android.view.animation.Animation;

import com.quadarix.baseCtrl.ShortPausePosterView;

/**
 * 自定义动画监听<br>
 */
class TagRowAnimListener implements Animation.AnimationListener {

    private final TagRowController carouseController;
    private final int fromIndex;
    private final int toIndex;

    TagRowAnimListener(TagRowController carouseController, int fromIndex, int toIndex){
        this.carouseController = carouseController;
        this.fromIndex = fromIndex;
        this.toIndex=toIndex;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        carouseController.focusHighlight.setVisibility(View.VISIBLE);
        carouseController.focusHighlight.startAnimation(carouseController.focusAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {

        // Both indices must still have views in viewPool when the animation starts.
        ShortPausePosterView carouselView = (ShortPausePosterView) carouseController.viewPool.get(Integer.valueOf(fromIndex));
        carouselView.setFocus(false);

        carouselView = (ShortPausePosterView) carouseController.viewPool.get(Integer.valueOf(toIndex));
        carouselView.setFocus(carouseController.focused);
        // 以当前最高z层凸显当前item
        carouselView.bringToFront();
        carouseController.container.invalidate();
    }


}
