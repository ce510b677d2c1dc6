/*
 * Runs when a message's fade-out ends and moves the prompt on to the next queued message, so each
 * message fading out triggers the next one until the list runs out.
 */
package com.quadarix.baseView;

import android.view.animation.Animation;

class AdvanceListener implements Animation.AnimationListener {
    final MessagePromptView owner;

    AdvanceListener(MessagePromptView messagePromptView) {
        owner = messagePromptView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // After the last index the text, icon and background drawable are cleared, so the faded
        // view shows nothing until setData supplies a new list; a list of one message goes
        // straight here.
        if (owner.currentIndex < owner.messages.size() - 1) {
            owner.currentIndex++;
            owner.showCurrent();
        } else {
            owner.messageText.setText("");
            owner.iconView.setBackgroundDrawable(null);
            owner.container.setBackgroundDrawable(null);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
