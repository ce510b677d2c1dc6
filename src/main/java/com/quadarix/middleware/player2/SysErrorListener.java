package com.quadarix.middleware.player2;

import android.media.MediaPlayer;
import android.os.Bundle;

/**
 * Reports 109 with the player's what/extra codes; the error is handled here.
 */
class SysErrorListener implements MediaPlayer.OnErrorListener {
	final SysMediaPlayer owner;

	SysErrorListener(SysMediaPlayer owner) {
		this.owner = owner;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		owner.playerState = -1;
		Bundle data = new Bundle();
		data.putInt("what", what);
		data.putInt("extra", extra);
		owner.callback.onPlayerEvent(109, data);
		return true;
	}
}
