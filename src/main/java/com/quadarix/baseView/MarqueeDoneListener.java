/*
 * Called when an overflowing message finishes its marquee scroll; starts the shared fade-out on
 * all three views, and the end of that fade-out advances the queue.
 */
package com.quadarix.baseView;

import com.quadarix.baseCtrl.DismissListener;

class MarqueeDoneListener implements DismissListener {
    final MessagePromptView owner;

    MarqueeDoneListener(MessagePromptView messagePromptView) {
        owner = messagePromptView;
    }

    @Override
    public void onDismiss() {
        owner.container.startAnimation(owner.fadeOutAnim);
        owner.messageText.startAnimation(owner.fadeOutAnim);
        owner.iconView.startAnimation(owner.fadeOutAnim);
    }
}
