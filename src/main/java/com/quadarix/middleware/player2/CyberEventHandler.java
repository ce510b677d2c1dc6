/*
 * Maps message codes 0 to 5 to start, stop, resume, pause, seek and destroy on the owning
 * CyberPlayer, taking url and offset from the message data. Once the owner has been collected,
 * messages are dropped, as are unknown codes.
 */
package com.quadarix.middleware.player2;

import android.os.Looper;
import android.os.Message;

/**
 * Runs CyberPlayer's queued commands on its event thread.
 */
class CyberEventHandler extends WeakHandler {

	CyberEventHandler(CyberPlayer owner, Looper looper) {
		super(owner, looper);
	}

	@Override
	public void handleMessage(Message msg) {
		CyberPlayer owner = (CyberPlayer) getOwner();
		if (owner == null) {
			return;
		}
		switch (msg.what) {
		case 0:
			owner.startPlayback(msg.getData().getString("key-url"), msg.getData().getLong("key-offset"));
			break;
		case 1:
			owner.stopInternal();
			break;
		case 2:
			owner.resumeInternal();
			break;
		case 3:
			owner.pauseInternal();
			break;
		case 4:
			owner.seekInternal(msg.getData().getLong("key-offset"));
			break;
		case 5:
			owner.destroyInternal();
			break;
		default:
			break;
		}
	}
}
