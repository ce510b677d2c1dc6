/*
 * Treats every position selection as a cancel of the owner's download, setting downloadCancelled
 * whatever position was passed.
 */
package com.quadarix.app;

import com.quadarix.baseCtrl.PositionSelectListener;

class CancelListener implements PositionSelectListener
{
    final UpdateManager owner;

    CancelListener(UpdateManager owner) {
        this.owner = owner;
    }

    /**
     * Drops any pending progressPollTask post from delayHandler. Completion fires only for
     * updateType 0.
     */
    @Override
    public void onPositionSelected(int position) {
        if(this.owner.updateType == 0) {
            this.owner.callback.onComplete();
        }

        // The flag is set for every updateType, including those where no completion fires.
        this.owner.downloadCancelled = true;
        this.owner.delayHandler.removeCallbacks(this.owner.progressPollTask);
    }
}
