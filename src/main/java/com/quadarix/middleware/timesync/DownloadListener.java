/*
 * Receives downloaded text with a status code; HttpTextLoader sends 2 on success and 1 on error.
 */
package com.quadarix.middleware.timesync;

public abstract interface DownloadListener {
    public abstract void onResult(String text, int status);
}
