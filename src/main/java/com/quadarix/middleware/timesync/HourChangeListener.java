package com.quadarix.middleware.timesync;

/**
 * A callback interface of hour changing event.
 */
public abstract interface HourChangeListener {
    /**
     * handle the hour changing event.
     */
    public abstract void onHourChange();
}
