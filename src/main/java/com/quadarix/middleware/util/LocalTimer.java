package com.quadarix.middleware.util;

/**
 * Singleton made by the startup thread and kept by LuaEngine.
 */
public class LocalTimer {
	private static LocalTimer instance = null;

	public static synchronized LocalTimer getInstance() {
		if (instance == null) {
			instance = new LocalTimer();
		}
		return instance;
	}
}
