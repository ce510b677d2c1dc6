/*
 * Forwards each buffer-cache percentage from the Cyber player to the owner's display callback as
 * event 104, under the key percent.
 */
package com.quadarix.middleware.player2;

import android.os.Bundle;

import com.baidu.cyberplayer.core.BVideoView;

class CyberBufferingListener implements BVideoView.OnPlayingBufferCacheListener {
	final CyberPlayer owner;

	CyberBufferingListener(CyberPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onPlayingBufferCache(int percent) {
		Bundle data = new Bundle();
		data.putInt("percent", percent);
		owner.displayCallback.onPlayerEvent(104, data);
	}
}
