/*
 * Tears the app down once the exit-log upload replies, whatever its status: it uninitialises the
 * core, releases shared singletons and the image loader, finishes the exit activity if one is set,
 * then kills the process.
 */
package com.quadarix.app;

import android.os.Process;

import com.quadarix.middleware.Core;
import com.quadarix.middleware.HttpCallback;

class ExitCallback implements HttpCallback
{
	final ActivityHelper owner;

	ExitCallback(ActivityHelper activityHelper)
	{
		this.owner = activityHelper;
	}

	@Override
	public void onStatus(int status)
	{
		UploadLogger.logInfo(this.owner.tag, "recv exitLog back:" + status);

		Core.unInit(this.owner.context);

		TimeTicker.release();
		ActivityTracker.releaseInstance();
		SoundHelper.releaseInstance();

		com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();

		if (this.owner.exitActivity != null)
		{
			this.owner.exitActivity.finish();
		}

		// Runs last so every cleanup step above completes first.
		Process.killProcess(Process.myPid());
	}
}
