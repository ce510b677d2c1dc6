/*
 * Forwards VodPlayView events to MvPopView and its MvPopListener, reading and writing the view's
 * package-private fields. A failure always requests the next item. onShow requests it unless
 * UserSettings reports exactly one pending entry, and onHide reports onPrepared. Scale changes
 * drive the overlay and the full-screen hint.
 */
package com.quadarix.baseView.mv;

import android.view.View;

import com.quadarix.app.UserSettings;
import com.quadarix.baseView.playcontrol.VodPlayListener;

class PlayerEventListener implements VodPlayListener {
final MvPopView popView;

PlayerEventListener(MvPopView popViewPolicy) {
        this.popView = popViewPolicy;
        }

@Override
public void onFail() {
        if (this.popView.listener != null) {
        this.popView.listener.onNext();
        }
        }

@Override
public void onScaleChanged(boolean fullscreen) {
        // The first scale change, and the first one after each release, only sets introShown and
        // shows nothing.
        if (!this.popView.introShown) {
        this.popView.introShown = true;
        return;
        }
        // Leaving fullscreen while the player entry has focus shows the overlay and hint again and
        // restarts the 2000 ms hide countdown.
        if (this.popView.focusIndex == 4 && !fullscreen) {
        this.popView.selectView.setVisibility(View.VISIBLE);
        this.popView.focusView.setVisibility(View.VISIBLE);
        this.popView.screenIconView.setVisibility(View.VISIBLE);
        this.popView.hideHandler.removeMessages(0);
        this.popView.hideHandler.sendEmptyMessageDelayed(0, 2000L);
        }
        }

@Override
public void onHide() {
        if (this.popView.listener != null) {
        this.popView.listener.onPrepared();
        }
        }

@Override
public void onShow() {
        if (UserSettings.getInstance().getPendingCount() != 1 &&
        this.popView.listener != null) {
        this.popView.listener.onNext();
        }
        }
        }
