/*
 * Receives an integer id together with an AnimOffset.
 */
package com.quadarix.data;

public interface ItemResultListener {
	public void onResult(int id, AnimOffset offset);
}
