/*
 * Callback for the hour-change notices that TimeTicker posts through its handler.
 */
package com.quadarix.app;

public abstract interface HourListener
{
    public abstract void onHourChanged();
}
