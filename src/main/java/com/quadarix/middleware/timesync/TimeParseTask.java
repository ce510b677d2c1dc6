/*
 * Runs TimeServer.parseTime on its own thread with the date text captured at construction, calling
 * it through static TimeServer.instance.
 */
package com.quadarix.middleware.timesync;

class TimeParseTask implements Runnable {
    final TimeServer timeServer;
    private String timeText;

    public TimeParseTask(final TimeServer timeServer, String timestr) {
        this.timeServer = timeServer;
        this.timeText = timestr;
    }

    @Override
    public void run() {
        TimeServer.instance.parseTime(this.timeText);
    }
}
