package com.quadarix.middleware.player2;

import android.media.MediaPlayer;

/**
 * A finished seek ends the buffering it caused (105).
 */
class SysSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
	final SysMediaPlayer owner;

	SysSeekCompleteListener(SysMediaPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		owner.callback.onPlayerEvent(105, null);
	}
}
