/*
 * Delivers TimeTicker's change notices on the looper of the thread that built it: message 1 goes
 * to minute listeners, 2 to hour listeners and 3 to day listeners. Listeners are held through weak
 * references, and any that has been collected is dropped from its list when the loop reaches it.
 */
package com.quadarix.app;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Iterator;

class TickHandler extends Handler {
	final TimeTicker owner;

	/**
	 * The no-argument Handler constructor binds to the current thread's Looper, so TimeTicker.init
	 * must run on a thread that has one.
	 */
	TickHandler(TimeTicker owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		int i = paramMessage.what;
		WeakReference weakReference;
		Iterator iterator = null;
		MinuteListener minuteListener;
		HourListener hourListener;
		DayListener dayListener;
		switch (i) {
		default:
			super.handleMessage(paramMessage);
			return;
		case 1:
			iterator = this.owner.minuteListeners.iterator();
			while (true) {
				if (!iterator.hasNext())
					return;
				weakReference = (WeakReference) iterator.next();
				minuteListener = (MinuteListener) weakReference.get();
				if (minuteListener != null) {
					minuteListener.onMinuteChanged();
					continue;
				}
				// Removing through the iterator keeps the list walk valid.
				iterator.remove();
			}
		case 2:
			iterator = this.owner.hourListeners.iterator();
			while (true) {
				if (!iterator.hasNext())
					return;
				weakReference = (WeakReference) iterator.next();
				hourListener = (HourListener) weakReference.get();
				if (hourListener != null) {
					hourListener.onHourChanged();
					continue;
				}
				iterator.remove();
			}
		// Leaves the switch so the shared loop below walks the day listeners.
		case 3:
			iterator = this.owner.dayListeners.iterator();
		}
		while (true) {
			if (!iterator.hasNext())
				return;
			weakReference = (WeakReference) iterator.next();
			dayListener = (DayListener) weakReference.get();
			if (dayListener != null) {
				dayListener.onDayChanged();
				continue;
			}
			iterator.remove();
		}
	}
}
