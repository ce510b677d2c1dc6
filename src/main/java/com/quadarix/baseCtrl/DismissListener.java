/*
 * Single-method callback that tells implementers something has been dismissed.
 */
package com.quadarix.baseCtrl;

public interface DismissListener {
	public void onDismiss();
}
