package com.quadarix.baseView.mv;

import com.quadarix.data.TimerCallback;

/**
 * Maps rightArrowView 0 to state 3 and 1 to state 2. Any other value, or a null singerView, does
 * nothing.
 */
class SingerStateNotifier implements TimerCallback {
    final ListPosterLayoutViewSinger singer;

    SingerStateNotifier(ListPosterLayoutViewSinger singerVar) {
        this.singer = singerVar;
    }

    @Override
    public void onTick() {
        if (this.singer.singerView != null) {
            if (this.singer.rightArrowView == 0) {
                this.singer.singerView.onStateChanged(3, this.singer.posterWallView);
            } else if (this.singer.rightArrowView == 1) {
                this.singer.singerView.onStateChanged(2, this.singer.posterWallView);
            }
        }
    }
}
