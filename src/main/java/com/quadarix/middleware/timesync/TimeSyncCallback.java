/*
 * On status 2, starts a TimeParseTask with the parser's date text. Any other status triggers a
 * retry while retryCount is below maxRetries: the counter is incremented, the calling thread
 * sleeps retryDelayMs, and syncTask starts on a new thread. Once the counter reaches 6, further
 * failures end the chain.
 */
package com.quadarix.middleware.timesync;

class TimeSyncCallback implements SyncStatusListener {
    final TimeServer timeServer;
    TimeSyncCallback(final TimeServer timeServer) {
        this.timeServer = timeServer;
    }
    @Override
    public void onStatus(int status) {
        if (2 == status) {
            new Thread(new TimeParseTask(this.timeServer, NetTimeParser.getInstance().getDate())).start();
            return;
        }
        if (this.timeServer.retryCount < this.timeServer.maxRetries) {
            this.timeServer.retryCount += 1;
            try {
                Thread.sleep(this.timeServer.retryDelayMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            new Thread(this.timeServer.syncTask).start();
            return;
        }

    }
}
