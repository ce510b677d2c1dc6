/*
 * Hides MvPopView's full-screen hint when message 0 arrives. MvPopView posts that message with a
 * delay and first removes any pending copy, so each showing restarts the countdown.
 */
package com.quadarix.baseView.mv;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideHandler extends Handler {
final MvPopView popView;

HideHandler(MvPopView popViewPolicy) {
        this.popView = popViewPolicy;
        }

@Override
public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
        if (this.popView.screenIconView != null)
        this.popView.screenIconView.setVisibility(View.INVISIBLE);
        break;
        }
        }
        }
