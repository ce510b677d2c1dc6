package com.quadarix.baseView;

/**
 * Posted with displayDelay so that the first message is shown late.
 */
class ShowDelayRunnable implements Runnable {
    final MessagePromptView owner;

    ShowDelayRunnable(MessagePromptView messagePromptView) {
        owner = messagePromptView;
    }

    @Override
    public void run() {
        owner.showCurrent();
    }
}
