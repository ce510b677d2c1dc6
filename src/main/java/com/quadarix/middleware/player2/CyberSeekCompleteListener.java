/*
 * Reports 105 each time a seek finishes, the same event CyberInfoListener sends when buffering
 * ends.
 */
package com.quadarix.middleware.player2;

import com.baidu.cyberplayer.core.BVideoView;

class CyberSeekCompleteListener implements BVideoView.OnSeekCompleteListener {
	final CyberPlayer owner;

	CyberSeekCompleteListener(CyberPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onSeekComplete() {
		owner.displayCallback.onPlayerEvent(105, null);
	}
}
