package com.quadarix.app;

/**
 * Implemented by objects that are told through onComplete that a step is done.
 */
public interface Updatable {
	public void onComplete();
}
