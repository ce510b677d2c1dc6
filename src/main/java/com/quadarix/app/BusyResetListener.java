/*
 * Sets the owner's checkEnabled flag to false on any position selection, whichever position was
 * chosen.
 */
package com.quadarix.app;

import com.quadarix.baseCtrl.PositionSelectListener;

class BusyResetListener implements PositionSelectListener
{
    final UpdateManager owner;

    BusyResetListener(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void onPositionSelected(int position) {
        this.owner.checkEnabled = false;
    }
}
