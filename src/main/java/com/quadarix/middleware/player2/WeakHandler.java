package com.quadarix.middleware.player2;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its owner weakly, so a queued message does not keep a released player.
 */
class WeakHandler extends Handler {
	private final WeakReference<Object> owner;

	WeakHandler(Object owner) {
		super(Looper.getMainLooper());
		this.owner = new WeakReference<Object>(owner);
	}

	WeakHandler(Object owner, Looper looper) {
		super(looper);
		this.owner = new WeakReference<Object>(owner);
	}

	Object getOwner() {
		return owner.get();
	}
}
