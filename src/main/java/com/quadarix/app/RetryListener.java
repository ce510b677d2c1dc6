/*
 * Starts the owner's download only when position 0 is selected; every other position is ignored.
 */
package com.quadarix.app;

import com.quadarix.baseCtrl.PositionSelectListener;

class RetryListener implements PositionSelectListener
{
    final UpdateManager owner;

    RetryListener(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void onPositionSelected(int position) {
        if(position == 0) {
            this.owner.startDownload();
        }

    }
}
