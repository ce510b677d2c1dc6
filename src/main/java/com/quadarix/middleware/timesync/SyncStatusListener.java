/*
 * Receives a sync status code; 2 means success and 1 means failure.
 */
package com.quadarix.middleware.timesync;

public abstract interface SyncStatusListener {
    public abstract void onStatus(int code);
}
