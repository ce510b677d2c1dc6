package com.quadarix.app;

/**
 * Implemented by objects that are told through onComplete that the update check is over.
 */
public interface Updatable {
	public void onComplete();
}
