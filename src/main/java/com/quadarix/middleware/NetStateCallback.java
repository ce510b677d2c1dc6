/*
 * Receives network state changes from the net state listener as an int code.
 */
package com.quadarix.middleware;

public abstract interface NetStateCallback {

  public abstract void onNetStateChanged(int paramInt);
}
