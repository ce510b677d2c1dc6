/*
 * Single-method callback that reports the position the user has selected. ExitDialog hands it to
 * its content view.
 */
package com.quadarix.baseCtrl;

public interface PositionSelectListener {
	public void onPositionSelected(int current);
}
