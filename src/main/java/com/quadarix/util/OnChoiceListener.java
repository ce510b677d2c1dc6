package com.quadarix.util;

/**
 * Choice callback.
 *
 */
public interface OnChoiceListener
{
	/**
	 * Invoked when the user makes a choice.
	 * 
	 * @param action the choice context
	 * @param index choice index
	 */
	public void onChoice(int action, int index);
}
