/*
 * Forwards the platform player's buffering percentage to the owner's callback as event 104, with
 * the value stored in a Bundle under "percent".
 */
package com.quadarix.middleware.player2;

import android.media.MediaPlayer;
import android.os.Bundle;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	
	final SysMediaPlayer owner;
	
	BufferingListener(SysMediaPlayer owner) {
		this.owner = owner;
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Updates are dropped while the owner's flag is false, and playUrlInternal clears that
		// flag for each new url.
		if (!(this.owner.reportBuffering))
			return;
		Bundle bundle = new Bundle();
		bundle.putInt("percent", percent);
		this.owner.callback.onPlayerEvent(104, bundle);
	}
}
