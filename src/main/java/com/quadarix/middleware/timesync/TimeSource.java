package com.quadarix.middleware.timesync;

import android.content.Context;

/**
 * The interface of the time sync plugin.
 */
public abstract interface TimeSource {
    /**
     * To initialize the time sync plugin instance.
     */
    public abstract void init(Context context);

    public long getTimeMillis();
}
