/*
 * Handles the delayed hide message of a PlayProgressView on the thread that created it, first
 * passing any pending seek target to the listener.
 */
package com.quadarix.baseView.playcontrol;

import android.os.Handler;
import android.os.Message;

import com.quadarix.app.UploadLogger;

class PlayProgressHandler extends Handler {
	private final PlayProgressView handlerView;

	PlayProgressHandler(PlayProgressView pView) {
		super();
		this.handlerView = pView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			// Only message 0 is handled; PlayProgressView's hideDelayed and hideImmediately post
			// it.
			case 0://隐藏进度条，并提交定位结果
				UploadLogger.logInfo("PlayProgressView",
						"onPlayfinished->进度隐藏:" + this.handlerView.seekTarget);
				UploadLogger.logInfo("PlayProgressView", "进度条隐藏");
				// The target is reported only when both a listener and a pending seekTarget exist;
				// an idle hide skips onNextProgress.
				if (this.handlerView.listener != null) {
					UploadLogger.logInfo("PlayProgressView", "nextProgress:"
							+ this.handlerView.seekTarget);
					if (this.handlerView.seekTarget != null) {
						this.handlerView.listener
								.onNextProgress(this.handlerView.seekTarget.intValue());
					}
				}
				// This must follow onNextProgress, because layoutProgress copies seekTarget into
				// position and then nulls it.
				this.handlerView.layoutProgress();
				if (this.handlerView.listener != null) {
					this.handlerView.listener.onFinished();
				}
				break;
		}
	}
}
