/*
 * On end of stream, marks the owner completed, sets its player state to 5 and reports event 110.
 */
package com.quadarix.middleware.player2;

import android.media.MediaPlayer;

class SysCompletionListener implements MediaPlayer.OnCompletionListener {
	final SysMediaPlayer owner;

	SysCompletionListener(SysMediaPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.completed = true;
		owner.playerState = 5;
		owner.callback.onPlayerEvent(110, null);
	}
}
