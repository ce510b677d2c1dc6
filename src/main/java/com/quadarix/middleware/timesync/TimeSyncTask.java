/*
 * Runnable wrapper that lets a retry rerun TimeServer.startSync on a new thread.
 */
package com.quadarix.middleware.timesync;

class TimeSyncTask implements Runnable {
    final TimeServer timeServer;
    TimeSyncTask(final TimeServer timeServer) {
        this.timeServer = timeServer;
    }

    @Override
    public void run() {
        timeServer.startSync();
    }
}
