/*
 * Result callback that logs whether the like request sent by ExitAdapter.onPraise succeeded: code
 * 2 counts as success, and any other code as failure.
 */
package com.quadarix.vodplay;

import com.quadarix.app.ResultCallback2;
import com.quadarix.app.UploadLogger;

class LikeResultListener implements ResultCallback2
    {
    final ExitAdapter controller;
    LikeResultListener(ExitAdapter ctrl)
    	{
    	controller = ctrl;
    	}
    
	@Override
	public void onResult(int result)
		{
		if(result == 2)
			{
			UploadLogger.logInfo("VodPlayController", "顶成功");
			}
		else
			{
			UploadLogger.logInfo("VodPlayController", "顶失败");
			}			
		}
    }
