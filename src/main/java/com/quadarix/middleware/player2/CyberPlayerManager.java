/*
 * Keeps one lazily created manager. initialize stores the context, a fresh listener list and the
 * files directory as storage root, then loads the library file from the lib directory if it
 * exists. libReady records whether System.load succeeded and drives isLibReady and
 * getLocalVersion.
 */
package com.quadarix.middleware.player2;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/**
 * Keeps the Cyber player's native library in the app's lib directory; the Cyber player is used
 * only once the library has loaded.
 */
public class CyberPlayerManager extends LibManager {
	private static CyberPlayerManager instance = null;
	public static String authKey = "";
	public static String authSecret = "";
	private final String libName = "libcyberplayer.so";
	private boolean libReady = false;

	public static synchronized CyberPlayerManager getInstance() {
		if (instance == null) {
			instance = new CyberPlayerManager();
		}
		return instance;
	}

	@Override
	protected boolean loadLibrary(String local_path) {
		try {
			System.load(local_path);
			libReady = true;
		} catch (Throwable e) {
			libReady = false;
		}
		return libReady;
	}

	@Override
	public void initialize(Context context) {
		this.context = context;
		this.listeners = new ArrayList();
		this.storageRoot = context.getFilesDir().getPath();
		File lib = new File(getLibDir(), libName);
		if (lib.exists()) {
			loadLibrary(lib.getPath());
		}
	}

	@Override
	public boolean isLibReady() {
		return libReady;
	}

	@Override
	public void onLibMissing() {
		libReady = false;
	}

	@Override
	public int getLocalVersion() {
		return libReady ? 1 : 0;
	}
}
