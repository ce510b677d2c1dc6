/*
 * Singleton clock that starts from the system time and is advanced by a daemon tick thread. It
 * replaces that value with the server's time whenever a sync succeeds. A sync passes through an
 * HTTP load, SyncResultHandler, handleSyncResult, NetTimeParser, TimeSyncCallback and a
 * TimeParseTask, each step on a new thread. Failures go back to TimeSyncCallback, which retries.
 * Every change of currentTime goes through compareTimes, which notifies minute, hour and day
 * listeners held by weak reference. init must run before other use, because it creates the lists,
 * calendars and formats.
 */
package com.quadarix.middleware.timesync;

import android.content.Context;

import com.quadarix.middleware.config.ServerConfig;
import com.quadarix.middleware.log.Logger;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * TimeServer is a singleton time sync server. It syncs with a remote time server, keeps the time running and
 * notifies the related listeners when the minute, hour or day changes.
 * <p>TimeServer.getInstance().getTimeMillis(); will return a time stamp(milliseconds since January 1, 1970). The interface compatible with {@link System#currentTimeMillis()} </p>
 * <p>TimeServer.getInstance().getDate(); will return a Date instance which hold the current time.</p>
 *
 * @see HourChangeListener
 * @see MinuteChangeListener
 * @see DayChangeListener
 */
public class TimeServer implements TimeSource {
    /**
     * Each element must be a WeakReference to a listener of the matching type, because
     * dispatchEvent casts it; this holds for the hour and day lists too.
     */
    private List minuteListeners;
    private List hourListeners;
    private List dayListeners;
    private Calendar previousCalendar;
    private Calendar currentCalendar;
    /**
     * Clock value in milliseconds since the epoch, written by both the tick thread and parse
     * threads.
     */
    long currentTime;
    static TimeServer instance = null;
    private SimpleDateFormat fullFormat;
    private SimpleDateFormat shortFormat;
    private SimpleDateFormat cnFormat;
    private Map weekdayNames = new HashMap();
    private Context context;

    private final int minuteEventType = 1;
    private final int hourEventType = 2;
    private final int dayEventType = 3;
    /**
     * The tick thread wakes every 500 ms; a failed sync is retried at most 6 times, 10 s apart.
     */
    final int tickIntervalMs = 500;
    final int maxRetries = 6;
    final int retryDelayMs = 10000;

    /**
     * Incremented by TimeSyncCallback on each retry.
     */
    int retryCount = 0;

    private SyncStatusListener syncCallback = new TimeSyncCallback(this);
    Runnable syncTask = new TimeSyncTask(this);
    private Runnable tickTask = new TimeTickTask(this);

    /**
     * Synchronized because the tick thread and parse threads both call it. Only field values are
     * compared: moving from 10:05 to 11:05 fires the hour event but no minute event, and a jump of
     * exactly one month on the same day fires no day event.
     */
    final synchronized void compareTimes(long preTime, long curTime) {
        previousCalendar.setTimeInMillis(preTime);
        currentCalendar.setTimeInMillis(curTime);
        if (previousCalendar.get(Calendar.MINUTE) != currentCalendar.get(Calendar.MINUTE)) {
            dispatchEvent(minuteEventType);
        }
        // Calendar.HOUR is the 12-hour field (0–11), so 11:59 to 12:00 still differs (11 to 0) and
        // fires.
        if (previousCalendar.get(Calendar.HOUR) != currentCalendar.get(Calendar.HOUR)) {
            dispatchEvent(hourEventType);
        }
        if (previousCalendar.get(Calendar.DAY_OF_MONTH) != currentCalendar.get(Calendar.DAY_OF_MONTH)) {
            dispatchEvent(dayEventType);
        }
    }

    /**
     * Listeners run on the calling thread (tick or parse); entries whose referent was collected
     * are pruned through Iterator.remove during the pass.
     */
    private void dispatchEvent(int eventType) {
        switch (eventType) {
            case minuteEventType:
                Iterator it = minuteListeners.iterator();
                while (it.hasNext()) {
                    MinuteChangeListener listener = (MinuteChangeListener) ((WeakReference) it.next()).get();
                    if (listener != null) {
                        listener.onMinuteChange();
                    } else {
                        it.remove();
                    }
                }
                break;
            case hourEventType:
                Iterator itHour = hourListeners.iterator();
                while (itHour.hasNext()) {
                    HourChangeListener listener = (HourChangeListener) ((WeakReference) itHour.next()).get();
                    if (listener != null) {
                        listener.onHourChange();
                    } else {
                        itHour.remove();
                    }
                }
                break;
            case dayEventType:
                Iterator itDay = dayListeners.iterator();
                while (itDay.hasNext()) {
                    DayChangeListener listener = (DayChangeListener) ((WeakReference) itDay.next()).get();
                    if (listener != null) {
                        listener.onDayChange();
                    } else {
                        itDay.remove();
                    }
                }
                break;
            default:
                break;
        }
    }

    /*TimeServer of singleton mode*/
    private TimeServer() {
    }

    /**
     * Get the {@link TimeServer} instance.
     */
    public static TimeServer getInstance() {
        // Lazy creation; the constructor sets nothing, so init must follow before the instance is
        // used.
        if (instance == null) {
            Logger.info("TimeServer", "init TimeServer");
            instance = new TimeServer();
        }
        return instance;
    }

    /**
     * Status 1 goes straight to the parser's callback (the retry path); any other status parses
     * the text on a new thread, which then reports through the same callback.
     */
    final void handleSyncResult(NetTimeParser parser, String text, int status) {
        if (status == 1) {
            Logger.info("TimeServer", "Get net time error.");
            if (parser.getCallback() != null) {
                parser.getCallback().onStatus(status);
            }
        } else {
            Logger.info("TimeServer", "start parse thread.");
            parser.setJsonText(text);
            new Thread(parser).start();
        }
    }

    void parseTime(String dateText) {
        try {
            // The old value is kept so compareTimes sees the full jump; the tick thread also
            // notices the change and skips its own advance for that tick.
            long preTime = currentTime;
            // fullFormat is "yyyy-MM-dd HH:mm:ss" in the default time zone; text in any other
            // shape throws and takes the failure branch.
            currentTime = fullFormat.parse(dateText).getTime();

            this.compareTimes(preTime, this.currentTime);
        } catch (Exception e) {
            /*TimeServer parse error*/
            Logger.info("TimeServer", "Parse net time error: " + e);
            // Reporting status 1 sends a parse failure into the same retry path as a network
            // failure.
            this.syncCallback.onStatus(1);
        }
    }

    /**
     * Get current date.
     */
    public Date getDate() {
        // Reads through the static instance, so init on the singleton must have run.
        return new Date(instance.currentTime);
    }

    final void startSync() {
        String url = ServerConfig.dateUrl;
        Logger.info("TimeServer", "TimeSyncUrl:" + url);
        // Set before the loader starts, because the parser calls this callback once the response
        // arrives.
        NetTimeParser.getInstance().setCallback(this.syncCallback);
        HttpTextLoader loader = new HttpTextLoader();
        loader.setRequest(url, new SyncResultHandler(this));
        Logger.info("TimeServer", "start requestNetTime");
        new Thread(loader).start();
    }

    /**
     * Get current time stamp. <br>Compatible with method {@link System#currentTimeMillis()}<br>
     * @return the milliseconds since January 1, 1970.
     */
    @Override
    public long getTimeMillis() {
        // Returns 0 when no instance exists.
        return instance != null ? instance.currentTime : 0L;
    }

    /**
     * Init the global instance.
     */
    @Override
    public void init(Context context) {
        // Lists, calendars and formats are created before startSync and the tick thread, because
        // both paths end in compareTimes or parseTime, which use them.
        this.context = context;
        this.minuteListeners = new ArrayList();
        this.hourListeners = new ArrayList();
        this.dayListeners = new ArrayList();

        // The system clock is the starting value until a sync succeeds.
        this.currentTime = System.currentTimeMillis();
        this.previousCalendar = Calendar.getInstance();
        this.currentCalendar = Calendar.getInstance();
        this.fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.shortFormat = new SimpleDateFormat("HH:mm");
        this.cnFormat = new SimpleDateFormat("HH点mm分");

        startSync();
        Thread localThread = new Thread(this.tickTask);
        // As a daemon, the endless tick loop does not keep the process alive.
        localThread.setDaemon(true);
        localThread.start();
        // Weekday labels keyed by Calendar.DAY_OF_WEEK values, where Sunday is 1 and Saturday is
        // 7.
        this.weekdayNames.put(Integer.valueOf(2), "周一");
        this.weekdayNames.put(Integer.valueOf(3), "周二");
        this.weekdayNames.put(Integer.valueOf(4), "周三");
        this.weekdayNames.put(Integer.valueOf(5), "周四");
        this.weekdayNames.put(Integer.valueOf(6), "周五");
        this.weekdayNames.put(Integer.valueOf(7), "周六");
        this.weekdayNames.put(Integer.valueOf(1), "周日");
    }
}
