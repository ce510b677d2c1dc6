package com.quadarix.middleware.player2;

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
		case 701:
			owner.displayCallback.onPlayerEvent(103, null);
			return true;
		case 702:
			owner.displayCallback.onPlayerEvent(105, null);
			return true;
		case 801:
			owner.displayCallback.onPlayerEvent(111, null);
			return true;
		default:
			return false;
		}
	}
}
