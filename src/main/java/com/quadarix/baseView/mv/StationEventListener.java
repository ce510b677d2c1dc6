/*
 * Passes station-grid events to MvPopView. A picked station is reported and the collect and random
 * selection is cleared. Reaching the edge either exits or returns focus to the player module, with
 * focusState set first so later keys go there.
 */
package com.quadarix.baseView.mv;

class StationEventListener implements StationListener {
    final MvPopView popView;

    StationEventListener(MvPopView popViewPolicy) {
        this.popView = popViewPolicy;
    }

    @Override
    public void onItemSelected(int position) {
        this.popView.listener.onStationSelected(position);
        this.popView.collectButton.setSelected(false);
        this.popView.randomButton.setSelected(false);
    }

    @Override
    public void onEdgeReached(boolean result) {
        if (result) {
            this.popView.listener.onExit();
        } else {
            this.popView.focusState = 0; //改标志，播放器获得焦点
            this.popView.stationView.setFocus(false);
            this.popView.setPlayerModuleFocus(true);
        }
    }
}
