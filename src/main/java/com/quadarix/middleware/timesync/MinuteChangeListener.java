package com.quadarix.middleware.timesync;

/**
 * A callback interface of minute changing event.
 */
public abstract interface MinuteChangeListener {
    /**
     * handle the minute changing event.
     */
    public abstract void onMinuteChange();
}
