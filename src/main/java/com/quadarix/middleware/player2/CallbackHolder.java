/*
 * Receives a remote command together with its StreamInfo.
 */
package com.quadarix.middleware.player2;

public abstract interface CallbackHolder {
	public abstract void onRemoteCommand(StreamInfo streamInfo);
}
