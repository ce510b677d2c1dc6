/*
 * Single-method callback that reports the index of the page that has become current.
 */
package com.quadarix.baseCtrl;

public interface PageChangeListener {
	public void onPageChanged(int pageIndex);
}
