package com.quadarix.baseView.mv;

import com.quadarix.data.TimerCallback;

/**
 * Maps rightArrowView 0 to state 3 and 1 to state 2. Any other value, or a null eventListener, does
 * nothing.
 */
class SingerStateNotifier implements TimerCallback {
    final ListPosterLayoutViewSinger singer;

    SingerStateNotifier(ListPosterLayoutViewSinger singerVar) {
        this.singer = singerVar;
    }

    @Override
    public void onTick() {
        if (this.singer.eventListener != null) {
            if (this.singer.rightArrowView == 0) {
                this.singer.eventListener.onGridAction(3, this.singer.currentPage);
            } else if (this.singer.rightArrowView == 1) {
                this.singer.eventListener.onGridAction(2, this.singer.currentPage);
            }
        }
    }
}
