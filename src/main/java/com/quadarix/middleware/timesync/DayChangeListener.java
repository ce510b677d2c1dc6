package com.quadarix.middleware.timesync;

/**
 * A callback interface of day changing event.
 */
public abstract interface DayChangeListener {
    /**
     * handle the day changing event.
     */
    public abstract void onDayChange();
}
