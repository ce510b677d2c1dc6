/*
 * Only logs the result: code 2 is logged as a successful history upload and any other code as a
 * failed one; the controller is never read.
 */
package com.quadarix.vodplay;

import com.quadarix.app.ResultCallback2;
import com.quadarix.app.UploadLogger;

/**
 * 播放历史数据上传回调
 */
class HistoryUploadListener implements ResultCallback2
    {
    final VodPlayController controller;
    HistoryUploadListener(VodPlayController ctrl)
    	{
    	controller = ctrl;
    	}
    
	@Override
	public void onResult(int result)
		{
		if(result == 2)
			{
			UploadLogger.logInfo("VodPlayController", "历史记录上传成功");
			}
		else
			{
			UploadLogger.logInfo("VodPlayController", "历史记录上传失败");
			}			
		}
    }
