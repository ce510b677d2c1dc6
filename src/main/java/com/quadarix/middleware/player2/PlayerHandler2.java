/*
 * Runs the player's queued commands on the owner's event thread. Each public control call on
 * SysMediaPlayer posts a message, and this handler turns its what code and Bundle data into the
 * matching internal method. One looper processes them, so commands run one at a time in the order
 * they were posted.
 */
package com.quadarix.middleware.player2;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

class PlayerHandler2 extends WeakHandler {

	public PlayerHandler2(SysMediaPlayer owner, Looper looper) {
		super(owner, looper);
	}

	@Override
	public void handleMessage(Message msg) {
		// If getOwner gives null, the message is logged and dropped.
		SysMediaPlayer outer = (SysMediaPlayer) getOwner();
		if (outer == null) {
			Log.e("SysMediaPlayer", "owner is null");
			return;
		}

		switch (msg.what) {
		// Every case is skipped once mediaPlayer is null, which releaseInternal sets, so commands
		// that reach here after a release do nothing.
		case 5:
			if (outer.mediaPlayer != null)
				outer.seekInternal(msg.getData().getLong("key-offset"));
			break;
		case 3:
			if (outer.mediaPlayer != null)
				outer.pauseInternal();
			break;
		case 2:
			if (outer.mediaPlayer != null)
				outer.playInternal();
			break;
		case 6:
			if (outer.mediaPlayer != null)
				outer.releaseInternal();
			break;
		// Code 0 carries the url, the user-agent flag and the start offset that setDataSource put
		// in.
		case 0:
			if (outer.mediaPlayer != null)
				outer.playUrlInternal(msg.getData().getString("key-url"),
						msg.getData().getBoolean("key-useagent"),
						msg.getData().getLong("key-offset"));
			break;
		case 1:
			if (outer.mediaPlayer != null)
				outer.stopInternal();
			break;
		default:
			break;
		}
	}
}
