/*
 * Callback for the day-change notices that TimeTicker posts through its handler.
 */
package com.quadarix.app;

public abstract interface DayListener
{
    public abstract void onDayChanged();
}
