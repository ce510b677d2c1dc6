/*
 * Applies a three-way choice by calling the owner's updateChecker or starting a download, then
 * decides whether to signal completion.
 */
package com.quadarix.app;

import com.quadarix.baseCtrl.PositionSelectListener;

class ResultListener implements PositionSelectListener
{
    final UpdateManager owner;

    ResultListener(UpdateManager owner) {
        this.owner = owner;
    }

    /**
     * Position 0 (稍后再说) postpones the version, 1 (不再提醒) ignores it, and 2 downloads.
     */
    @Override
    public void onPositionSelected(int position) {
        if(position == 1) {
            this.owner.updateChecker.ignoreVersion();
        } else if(position == 2) {
            this.owner.startDownload();
        } else if(position == 0) {
            this.owner.updateChecker.postponeUpdate();
        }

        // Every position except 2 completes when a callback exists, including unknown positions
        // that did nothing above.
        if(this.owner.callback != null && position != 2) {
            this.owner.callback.onComplete();
        }

    }
}
