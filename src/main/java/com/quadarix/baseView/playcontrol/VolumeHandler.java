/*
 * Runs the show and hide messages posted by VolumeControlView's hideDelayed on the thread that
 * created the view.
 */
package com.quadarix.baseView.playcontrol;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class VolumeHandler extends Handler {
	private final VolumeControlView handlerView;

	VolumeHandler(VolumeControlView pView) {
		super();
		this.handlerView = pView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
            //显示音量调节柱
			case 0:
				// The visibility checks make repeated messages harmless.
				if (handlerView.volumeView.getVisibility() != View.VISIBLE) {
					this.handlerView.volumeView.setVisibility(View.VISIBLE);
				}
				break;
            //隐藏
			case 1:
				if (handlerView.volumeView.getVisibility() == View.VISIBLE) {
					this.handlerView.volumeView.setVisibility(View.INVISIBLE);
					// The reported value is read back from the system stream through
					// getCurrentVolume, not taken from the stored control level.
					if (this.handlerView.listener != null) {
						this.handlerView.listener.onVolumeHidden(this.handlerView
								.getCurrentVolume());
					}
				}
				break;
		}
	}
}
