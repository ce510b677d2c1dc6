/*
 * init must run before getAppTime, addMinuteListener or release, since these read instance without
 * a null check. Construction requests a sync at once, schedules tickRunnable to repeat it, and
 * starts the daemon ElapsedRunnable thread. That thread and the sync thread started by
 * TickCallback both feed old and new times into dispatchTimeChanges. That method only posts codes
 * to the handler, so listeners run on the handler's thread.
 */
package com.quadarix.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.format.DateFormat;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps an app clock in appTime. The local clock advances it every half second, and a server
 * sync replaces it every ten minutes. Minute, hour and day changes reach listeners through the
 * handler.
 */
public class TimeTicker
{
    static TimeTicker instance;
    /**
     * Keyed by Calendar.DAY_OF_WEEK values, where Sunday is 1 and Saturday is 7.
     */
    private Map weekNames = new HashMap();
    private ResultCallback2 syncListener = new TickCallback(this);
    Runnable tickRunnable = new TickRunnable(this);
    private Runnable elapsedRunnable = new ElapsedRunnable(this);
    Context context;
    Handler handler;
    List minuteListeners;
    List hourListeners;
    List dayListeners;
    /**
     * Epoch milliseconds; holds the device time until the first sync replaces it.
     */
    long appTime;
    private SimpleDateFormat shortTimeFormat;
    private SimpleDateFormat dateFormat;
    private Calendar calendar;
    private Calendar compareCalendar;

	@SuppressLint("SimpleDateFormat")
	private TimeTicker(Context paramContext)
    {
    	this.shortTimeFormat = new SimpleDateFormat("kk:mm");
    	this.dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
    	this.context = paramContext;
    	this.handler = new TickHandler(this);
    	this.minuteListeners = new ArrayList();
    	this.hourListeners = new ArrayList();
    	this.dayListeners = new ArrayList();
    	this.appTime = System.currentTimeMillis();
    	this.calendar = Calendar.getInstance();
    	this.compareCalendar = Calendar.getInstance();
    	// The first sync goes out immediately; tickRunnable then repeats it every 600000 ms.
    	scheduleSync();
    	this.handler.postDelayed(this.tickRunnable, 600000L);
    	Thread localThread = new Thread(this.elapsedRunnable);
    	localThread.setDaemon(true);
    	localThread.start();
    	this.weekNames.put(Integer.valueOf(2), "周一");
    	this.weekNames.put(Integer.valueOf(3), "周二");
    	this.weekNames.put(Integer.valueOf(4), "周三");
    	this.weekNames.put(Integer.valueOf(5), "周四");
    	this.weekNames.put(Integer.valueOf(6), "周五");
    	this.weekNames.put(Integer.valueOf(7), "周六");
    	this.weekNames.put(Integer.valueOf(1), "周日");
    }
    
    public static long getAppTime()
    {
    	return instance.appTime;
    }
    
    public static String formatTime(long paramLong)
    {
    	CharSequence localObject = DateFormat.format("kk:mm", paramLong);
    	return localObject.toString();
    }
   
    /**
     * Synchronized because the two calendars are shared by the tick and sync threads. One message
     * is posted for each field that differs; for example, 10:00:30 to 10:01:00 posts only 1, while
     * 10:59:59 to 11:00:01 posts 1 and 2.
     */
    final synchronized void dispatchTimeChanges(long mills1, long mills2)
    {
    	this.calendar.setTimeInMillis(mills1);
    	this.compareCalendar.setTimeInMillis(mills2);
    	if (this.calendar.get(Calendar.MINUTE) != this.compareCalendar.get(Calendar.MINUTE)) {
    		this.handler.sendEmptyMessage(1);
    	}
    	// HOUR is the 12-hour field (0 to 11), so a sync jump of exactly twelve hours posts no
    	// hour message.
    	if (this.calendar.get(Calendar.HOUR) != this.compareCalendar.get(Calendar.HOUR)) {
    		this.handler.sendEmptyMessage(2);
    	}
    	if (this.calendar.get(Calendar.DAY_OF_MONTH) != this.compareCalendar.get(Calendar.DAY_OF_MONTH)) {
    		this.handler.sendEmptyMessage(3);
    	}
    }

    /**
     * Not synchronized; only the first context is kept.
     */
    public static void init(Context paramContext)
    {
    	if (TimeTicker.instance == null) {
    		TimeTicker.instance = new TimeTicker(paramContext);
    	}
    }

    /**
     * Only a weak reference is kept, so the caller must hold the listener strongly, or it is
     * dropped silently once collected.
     */
    public static void addMinuteListener(MinuteListener paramMinuteListener)
    {
    	TimeTicker.instance.minuteListeners.add(new WeakReference(paramMinuteListener));
    }

    /**
     * Clears only the context; the tick thread and the repeating sync keep their schedules.
     */
    public static void release()
    {
    	instance.context = null;
    }
    
    final void scheduleSync()
    {
    	RequestManager.getInstance(this.context).requestTimeSync(this.syncListener);
    }
    
    /**
     * The old value is captured first so the dispatch compares before and after. A string that
     * fails to parse leaves appTime untouched and dispatches nothing. A successful change makes
     * ElapsedRunnable skip its current advance.
     */
    void setTime(String paramString)
    {
    	try {
    		long time = this.appTime;
    		this.appTime = this.dateFormat.parse(paramString).getTime();
    		dispatchTimeChanges(time, this.appTime);
    		return;
    	} catch (Exception e) {
    	}
    }

    public static String formatChinese(long paramLong)
    {
    	CharSequence localObject = DateFormat.format("kk点mm分", paramLong);
    	return localObject.toString();
    }
}
