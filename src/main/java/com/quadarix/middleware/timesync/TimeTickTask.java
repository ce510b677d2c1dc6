/*
 * Endless loop that advances TimeServer.currentTime by the real elapsed system time each tick and
 * then calls compareTimes. Example: the sleep lasts 502 ms, so currentTime moves from T to T +
 * 502. When a sync replaced the value during the sleep, that tick adds nothing, but the system
 * reference still moves forward so the elapsed time is not counted twice. Exceptions are
 * swallowed, so the loop keeps running.
 */
package com.quadarix.middleware.timesync;

class TimeTickTask implements Runnable {
    final TimeServer timeServer;
    TimeTickTask(final TimeServer timeServer) {
        this.timeServer = timeServer;
    }
    @Override
    public void run() {
        long current = System.currentTimeMillis();

        // Advances the time by the elapsed system time unless a sync changed it meanwhile.
        while (true) {
            try {
                long preTime = timeServer.currentTime;
                Thread.sleep(timeServer.tickIntervalMs);
                long currCurrent = System.currentTimeMillis();
                if (preTime == timeServer.currentTime) {
                    timeServer.currentTime = currCurrent - current + preTime;
                    timeServer.compareTimes(preTime, timeServer.currentTime);
                }
                current = currCurrent;
            } catch (Exception e) {
            }
        }
    }

}
