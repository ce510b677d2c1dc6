package com.quadarix.middleware.player2;

import com.baidu.cyberplayer.core.BVideoView;

/**
 * A stop or an error also ends in onCompletion; only a real end of stream reports 110.
 */
class CyberCompletionListener implements BVideoView.OnCompletionListener {
	final CyberPlayer owner;

	CyberCompletionListener(CyberPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion() {
		synchronized (owner.stateLock) {
			owner.state = CyberPlayer.STATE_IDLE;
		}
		if (!owner.stopped && !owner.errorOccurred) {
			owner.completed = true;
			owner.displayCallback.onPlayerEvent(110, null);
		}
	}
}
