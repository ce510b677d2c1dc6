/*
 * Flags the owner as errored, so its later completion reports no 110, then sends event 109 with
 * what and extra.
 */
package com.quadarix.middleware.player2;

import android.os.Bundle;

import com.baidu.cyberplayer.core.BVideoView;

class CyberErrorListener implements BVideoView.OnErrorListener {
	final CyberPlayer owner;

	CyberErrorListener(CyberPlayer owner) {
		this.owner = owner;
	}

	@Override
	public boolean onError(int what, int extra) {
		owner.errorOccurred = true;
		Bundle data = new Bundle();
		data.putInt("what", what);
		data.putInt("extra", extra);
		owner.displayCallback.onPlayerEvent(109, data);
		// True marks the error as handled.
		return true;
	}
}
