/*
 * On each size change, stores the video's width and height on the owner and has it recompute the
 * surface size.
 */
package com.quadarix.middleware.player2;

import android.media.MediaPlayer;

class SysVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	final SysMediaPlayer owner;

	SysVideoSizeListener(SysMediaPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		owner.sourceWidth = width;
		owner.sourceHeight = height;
		owner.updateSurfaceSize();
	}
}
