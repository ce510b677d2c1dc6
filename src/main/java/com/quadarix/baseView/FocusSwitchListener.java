/*
 * Drives a focus change between two cached posters by hooking a switch animation. At its start it
 * moves the focus look from one poster to the other and redraws the list. At its end it shows the
 * separate focus highlight and runs its own animation.
 */
package com.quadarix.baseView;

import android.view.View;
import android.view.animation.Animation;

import com.quadarix.baseCtrl.ShortPausePosterView;

class FocusSwitchListener implements Animation.AnimationListener {
    final PosterScrollController owner;
    private final int fromIndex;
    private final int toIndex;

    FocusSwitchListener(PosterScrollController controller, int from, int to) {
        owner = controller;
        fromIndex = from;
        toIndex = to;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The highlight is shown and animated only after the switch ends, so it appears once the
        // posters have settled.
        this.owner.focusView.setVisibility(View.VISIBLE);
        this.owner.focusView.startAnimation(owner.focusAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Both cached entries must be ShortPausePosterView instances or the cast throws; the old
        // poster always loses its focus look.
        ShortPausePosterView fromView = (ShortPausePosterView) this.owner.viewCache.get(fromIndex);
        fromView.setFocus(false);

        ShortPausePosterView toView = (ShortPausePosterView) this.owner.viewCache.get(toIndex);
        // The new poster takes the controller's focused flag, so it looks focused only while the
        // list itself holds focus.
        toView.setFocus(this.owner.focused);
        // Bringing the poster to the front and invalidating the list draws it above its
        // neighbours, for example when it is scaled up.
        toView.bringToFront();
        this.owner.listLayout.invalidate();
    }
}
