/*
 * Forwards four MediaPlayer info codes to the owner's callback as events and returns true for each
 * of them.
 */
package com.quadarix.middleware.player2;

import android.media.MediaPlayer;

/**
 * Buffering start/end become 103/105, a stream that can't seek 111, the first frame 106.
 */
class SysInfoListener implements MediaPlayer.OnInfoListener {
	final SysMediaPlayer owner;

	SysInfoListener(SysMediaPlayer owner) {
		this.owner = owner;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			owner.callback.onPlayerEvent(103, null);
			return true;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			owner.callback.onPlayerEvent(105, null);
			return true;
		case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
			owner.callback.onPlayerEvent(111, null);
			return true;
		// This 106 comes from the first rendered frame, apart from the one SysPreparedListener
		// sends when it starts playback itself.
		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
			owner.callback.onPlayerEvent(106, null);
			return true;
		default:
			// Other codes return false, so MediaPlayer treats them as unhandled.
			return false;
		}
	}
}
