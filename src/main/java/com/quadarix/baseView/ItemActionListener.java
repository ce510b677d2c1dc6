/*
 * Callback receiving an action type code and an item index.
 */
package com.quadarix.baseView;

public interface ItemActionListener {
	public void onAction(int type, int index);
}
