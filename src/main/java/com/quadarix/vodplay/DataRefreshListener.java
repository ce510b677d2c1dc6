/*
 * Result callback that ignores the result code, copies the request manager's cached play info into
 * mediaItem, then runs initPlayInfoStepTwo, so step two sees that copy.
 */
package com.quadarix.vodplay;

import com.quadarix.app.RequestManager;
import com.quadarix.app.ResultCallback2;

class DataRefreshListener implements ResultCallback2
    {
    final VodPlayController controller;
    DataRefreshListener(VodPlayController ctrl)
    	{
    	controller = ctrl;
    	}
    
	@Override
	public void onResult(int result)
		{
		controller.mediaItem = RequestManager.getInstance(controller.context).getPlayInfoCache();
		controller.initPlayInfoStepTwo();
		}
    }
