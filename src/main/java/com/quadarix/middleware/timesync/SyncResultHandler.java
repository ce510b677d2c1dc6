/*
 * Adapts HttpTextLoader results to TimeServer.handleSyncResult, always passing the shared
 * NetTimeParser singleton.
 */
package com.quadarix.middleware.timesync;

class SyncResultHandler implements DownloadListener {
    final TimeServer timeServer;
    SyncResultHandler(final TimeServer timeServer) {
        this.timeServer = timeServer;
    }

    @Override
    public void onResult(String data, int state) {
        this.timeServer.handleSyncResult(NetTimeParser.getInstance(), data, state);
    }
}
