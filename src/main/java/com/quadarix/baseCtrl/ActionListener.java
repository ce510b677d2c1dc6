/*
 * Single-method callback that implementers supply to receive a no-argument action notification.
 */
package com.quadarix.baseCtrl;

public interface ActionListener {
	public void onAction();
}
