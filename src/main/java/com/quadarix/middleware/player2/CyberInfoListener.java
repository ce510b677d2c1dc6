/*
 * Turns the Cyber player's info callbacks into events on the owner's display callback, claiming
 * only three codes.
 */
package com.quadarix.middleware.player2;

import android.media.MediaPlayer;

import com.baidu.cyberplayer.core.BVideoView;

/**
 * Uses MediaPlayer's info codes: buffering start/end 701/702 become 103/105, not seekable 801 111.
 */
class CyberInfoListener implements BVideoView.OnInfoListener {
	final CyberPlayer owner;

	CyberInfoListener(CyberPlayer owner) {
		this.owner = owner;
	}

	@Override
	public boolean onInfo(int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			owner.displayCallback.onPlayerEvent(103, null);
			return true;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			owner.displayCallback.onPlayerEvent(105, null);
			return true;
		case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
			owner.displayCallback.onPlayerEvent(111, null);
			return true;
		default:
			// Any other code returns false, telling the player it was not handled.
			return false;
		}
	}
}
