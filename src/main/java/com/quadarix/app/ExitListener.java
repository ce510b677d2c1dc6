/*
 * Two-choice handler: position 0 starts the owner's download, position 1 ends the app's own
 * process at once, and other positions do nothing.
 */
package com.quadarix.app;

import android.os.Process;

import com.quadarix.baseCtrl.PositionSelectListener;

class ExitListener implements PositionSelectListener
{
    final UpdateManager owner;

    ExitListener(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void onPositionSelected(int position) {
        if(position == 0) {
            this.owner.startDownload();
        } else if(position == 1) {
            Process.killProcess(Process.myPid());
        }

    }
}
