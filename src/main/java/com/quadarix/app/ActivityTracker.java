/*
 * Keeps one tracker that records registered BaseActivity instances in registration order. From the
 * constructor onward, a RepeatTimer drives StackListener, which asks RequestManager for messages;
 * the result lands in UpdateStatusListener, which reads this tracker's list and context. init must
 * run before register, unregister or releaseInstance, since each of those goes through the static
 * instance. releaseInstance stops the timer and drops the context.
 */
package com.quadarix.app;

import android.content.Context;

import com.quadarix.baseView.BaseActivity;
import com.quadarix.data.RepeatTimer;
import com.quadarix.data.TimerCallback;

import java.util.ArrayList;

//程序运行状态的跟踪，跟据状态进行消息通知
public class ActivityTracker {

	/**
	 * Order matters: UpdateStatusListener treats the last element as the activity to refresh.
	 */
	ArrayList activities = new ArrayList();
	Context context;	
	private boolean isRegistered = false;
	private boolean isReleased = false;
	private RepeatTimer cacheManager;
	Runnable updateTask = new UpdateCheckTask(this);
    private TimerCallback stackListener = new StackListener(this);
	private static ActivityTracker instance = null;

	public static void releaseInstance(){
		instance.release();
	}
	
	/**
	 * Later calls keep the current instance and ignore their context, unless it has been released.
	 */
	public static void init(Context context){
		if(instance == null || instance.isReleased){
			instance = new ActivityTracker(context);
		}
	}
	
	public static void register(BaseActivity activity){
		instance.updateActivityList(true, activity);
	}
	
	public static void unregister(BaseActivity removedActivity){
		instance.updateActivityList(false, removedActivity);
	}
	
	private ActivityTracker(Context context) {
		this.context = context;
		this.cacheManager  = new RepeatTimer();
		// Messages are polled every 10 minutes until release stops the timer.
		this.cacheManager.startRepeating(600000, stackListener);
	}
		
	/**
	 * A second registration of the same activity is skipped, and removing one that was never added
	 * does nothing.
	 */
	private void updateActivityList(boolean isRegistration, BaseActivity activity){
		if(isRegistration){
			if(activities.contains(activity) == false){
				activities.add(activity);
			}
		}
		else{
			if(activities.contains(activity)){
				activities.remove(activity);
			}
		}	
	}
	
	final void registerUpdateListener(){
		RequestManager.getInstance(context).requestMessage(new UpdateStatusListener(this));
	}
	
	private void release(){		
		cacheManager.stop();
		this.context = null;
		this.isReleased = true;
	}
}
