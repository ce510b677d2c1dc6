/*
 * Receives the outcome of a dispatched HTTP request as a status code.
 */
package com.quadarix.middleware;

public abstract interface HttpCallback {

  public abstract void onStatus(int paramInt);
}
