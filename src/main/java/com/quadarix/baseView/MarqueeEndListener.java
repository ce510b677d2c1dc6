/*
 * Runs when a message's fade-in ends and decides how the message leaves the screen.
 */
package com.quadarix.baseView;

import android.view.animation.Animation;

class MarqueeEndListener implements Animation.AnimationListener {
    final MessagePromptView owner;

    MarqueeEndListener(MessagePromptView messagePromptView) {
        owner = messagePromptView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Text too long for its view scrolls first, and MarqueeDoneListener starts the fade-out
        // when the scroll ends. Short text starts the fade-out at once; that animation's start
        // offset is what keeps the text readable.
        if (owner.messageText.isOverflowing()) {
            owner.messageText.startMarquee();
            owner.messageText.setMarqueeOver(owner.marqueeListener);
        } else {
            owner.container.startAnimation(owner.fadeOutAnim);
            owner.messageText.startAnimation(owner.fadeOutAnim);
            owner.iconView.startAnimation(owner.fadeOutAnim);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
