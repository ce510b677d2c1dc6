/*
 * Callback for the minute-change notices that TimeTicker posts through its handler.
 */
package com.quadarix.app;

public abstract interface MinuteListener
{
    public abstract void onMinuteChanged();
}
