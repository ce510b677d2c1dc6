/*
 * Receives numeric player events with a Bundle of extras, which may be null.
 */
package com.quadarix.middleware.player2;

import android.os.Bundle;

public interface PlayerListener {
	public void onPlayerEvent(int what, Bundle data);
}
