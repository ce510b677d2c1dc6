/*
 * Delivers messages posted to a PlayerWrapper: 500 refreshes the engine layout, and any other code
 * goes to its eventListener.
 */
package com.quadarix.middleware.player2;

import android.os.Message;

class PlayerHandler extends WeakHandler {
	public PlayerHandler(PlayerWrapper owner) {
		super(owner);
	}

	@Override
	public void handleMessage(Message msg) {
		final PlayerWrapper owner = (PlayerWrapper) getOwner();
		// Messages are dropped when getOwner returns null.
		if (owner != null) {
			switch (msg.what) {
			case 500:
				if (owner.player != null) {
					owner.player.updateLayout();
				}
				break;
			default:
				owner.eventListener.onPlayerEvent(msg.what, msg.getData());
				break;
			}
		}
	}
}
