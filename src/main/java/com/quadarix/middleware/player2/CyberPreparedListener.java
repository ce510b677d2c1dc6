/*
 * Moves the owner to STATE_PLAYING under its state lock, the lock the completion listener also
 * takes, then reports 112 followed by 106.
 */
package com.quadarix.middleware.player2;

import com.baidu.cyberplayer.core.BVideoView;

class CyberPreparedListener implements BVideoView.OnPreparedListener {
	final CyberPlayer owner;

	CyberPreparedListener(CyberPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onPrepared() {
		synchronized (owner.stateLock) {
			owner.state = CyberPlayer.STATE_PLAYING;
		}
		owner.displayCallback.onPlayerEvent(112, null);
		owner.displayCallback.onPlayerEvent(106, null);
	}
}
