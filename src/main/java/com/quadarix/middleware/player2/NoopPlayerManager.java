/*
 * Keeps one lazily created manager whose loading succeeds without touching any file; initialize
 * only stores the context and a fresh listener list, and readiness never changes.
 */
package com.quadarix.middleware.player2;

import android.content.Context;

import java.util.ArrayList;

/**
 * The system player needs no library of its own, so it is always ready.
 */
public class NoopPlayerManager extends LibManager {
	private static NoopPlayerManager instance = null;

	public static synchronized NoopPlayerManager getInstance() {
		if (instance == null) {
			instance = new NoopPlayerManager();
		}
		return instance;
	}

	@Override
	protected boolean loadLibrary(String local_path) {
		return true;
	}

	@Override
	public void initialize(Context context) {
		this.context = context;
		this.listeners = new ArrayList();
	}

	@Override
	public boolean isLibReady() {
		return true;
	}

	@Override
	public void onLibMissing() {
	}

	@Override
	public int getLocalVersion() {
		// No library, so the local version is always 0.
		return 0;
	}
}
