/*
 * Singleton that drives an update check and download through an OtaUpdater obtained from Core.
 * checkUpdate builds the checker for type 0 or 1 and starts it, and results come back through
 * eventListener onto mainHandler. startDownload shows a progress dialog, starts the APK download
 * and schedules ProgressTicker. Dialog choices reach this object through the
 * PositionSelectListener fields, and callback holds the Updatable given to setCallback.
 */
package com.quadarix.app;

import android.content.Context;
import android.os.Handler;

import com.quadarix.baseCtrl.ExitDialog;
import com.quadarix.baseCtrl.PositionSelectListener;
import com.quadarix.middleware.Core;
import com.quadarix.middleware.UpdateEventSource;
import com.quadarix.middleware.ota.OtaUpdater;

//升级管理器
public class UpdateManager {
	
	private static UpdateManager instance = null;
	
	Handler mainHandler = new Handler();
	public UpdateEventSource eventListener = new UpdateEventListener(this);
	PositionSelectListener dialogCancelListener = new BusyResetListener(this);
	PositionSelectListener dialogOkListener = new RetryListener(this);
	PositionSelectListener dialogRetryListener = new ResultListener(this);
	PositionSelectListener progressListener = new ExitListener(this);
	PositionSelectListener installListener = new CancelListener(this);
	Handler delayHandler = new Handler();
	Runnable progressPollTask = new ProgressTicker(this);
	Handler downloadHandler = new ProgressHandler(this);
	/**
	 * Stays -1 until checkUpdate records 0 or 1.
	 */
	int updateType = -1;
	boolean checkEnabled = true;
	boolean downloadCancelled = false;
	ExitDialog checkingDialog = null;
	ExitDialog downloadDialog = null;
	OtaUpdater updateChecker = null;
	int downloadProgress = 0;
	Context context = null;
	Updatable callback = null;
	
	private UpdateManager(Context context){
		this.context = context;
	}
	
	/**
	 * Later calls ignore their context here; checkUpdate replaces the stored context instead.
	 */
	public static UpdateManager getInstance(Context context){
		if(instance == null){
			instance = new UpdateManager(context);
		}
		
		return instance;
	}
	
	/**
	 * Requires updateChecker from an earlier checkUpdate. The ProgressTicker starts on delayHandler
	 * after 200 ms.
	 */
	final void startDownload(){
		// Reset for each download so that values from an earlier run do not carry over.
		this.downloadCancelled = false;
		this.downloadProgress = 0;
		this.downloadDialog = new ExitDialog(this.context);
		this.downloadDialog.showTip("", 9);
		this.downloadDialog.setOnSelectListener(this.installListener);
		this.updateChecker.downloadApk();
		this.delayHandler.postDelayed(this.progressPollTask, 200L);
	}
	
	/**
	 * Type 1 shows checkingDialog with a checking message and dialogCancelListener; type 0 creates
	 * the dialog without showing it. The first call must pass 0 or 1, since only those cases build
	 * updateChecker.
	 */
	public void checkUpdate(Context context, int type){
		this.context = context;
		this.checkEnabled = true;
		
		if(type == 1){
			this.checkingDialog = new ExitDialog(this.context);
			
			if(this.checkingDialog != null){
				this.checkingDialog.showTip("正在检测...", 6);
				this.checkingDialog.setOnSelectListener(this.dialogCancelListener);
				this.checkingDialog.show();
			}
		}
		else if(type == 0){
			this.checkingDialog = new ExitDialog(this.context);
		}
		
		// checkEnabled was set true just above, so the check always starts here.
		if(this.checkEnabled){
			switch(type){
				case 0:{ 
					this.updateType = 0;
					this.updateChecker = Core.getUpdateChecker(this.eventListener, this.context, type);
					break;
				}
				case 1:{ 
					this.updateType = 1;
					this.updateChecker = Core.getUpdateChecker(this.eventListener, this.context, type); 
					break; 
				}
			}
			
			this.updateChecker.checkUpdate();
		}
	}
	
	public void setCallback(Updatable updatable){
		this.callback = updatable;
	}
}
