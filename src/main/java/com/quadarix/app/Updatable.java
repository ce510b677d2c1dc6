package com.quadarix.app;

/**
 * Implemented by objects that are advanced one step at a time through onStep.
 */
public interface Updatable {
	public void onStep();
}
