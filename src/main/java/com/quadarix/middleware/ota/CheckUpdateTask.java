/*
 * Timer job that, unless an OTA update is already running, asks its service to check for updates
 * and logs the answer.
 */
package com.quadarix.middleware.ota;

import android.util.Log;

import java.util.TimerTask;

class CheckUpdateTask extends TimerTask
{
    final CheckUpdateService service;

	CheckUpdateTask(CheckUpdateService checkupdateservice)
	{
		super();
		this.service = checkupdateservice;
	}

	@Override
	public void run()
	{
		if (!OtaUpdater.updating) {
		    Log.i("CheckUpdateService", "isUpate= " + service.checkUpdate());
		}
	}
}
