/*
 * Prepares a Looper on the current thread, runs the updater's runUpdate, then loops that thread's
 * message queue.
 */
package com.quadarix.middleware.ota;

import android.os.Looper;

class UpdateLooperTask implements Runnable {
    final OtaUpdater updater;

    UpdateLooperTask(final OtaUpdater updater) { this.updater = updater; }

    public void run() {
        Looper.prepare();
        this.updater.runUpdate();
        Looper.loop();
    }
}
