package com.quadarix.middleware.player2;

import android.media.MediaPlayer;

/**
 * Prepared: seeks to the stored offset, starts when autoPlay is set, and reports 112 (then 106 once
 * playing).
 */
class SysPreparedListener implements MediaPlayer.OnPreparedListener {
	final SysMediaPlayer owner;

	SysPreparedListener(SysMediaPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		owner.playerState = 2;
		owner.reportBuffering = true;
		owner.callback.onPlayerEvent(112, null);
		if (owner.seekOffset > 0) {
			mp.seekTo(owner.seekOffset);
			owner.seekOffset = 0;
		}
		if (owner.autoPlay) {
			mp.start();
			owner.playerState = 3;
			if (owner.listener != null) {
				owner.listener.onComplete();
			}
			owner.callback.onPlayerEvent(106, null);
		}
	}
}
