/*
 * Handles the play-info reply. Replies arriving after release are dropped. Code 2 loads and
 * applies the play info, and any other code flags missing media info and posts message 0.
 */
package com.quadarix.vodplay;

import com.quadarix.app.RequestManager;
import com.quadarix.app.ResultCallback2;
import com.quadarix.app.UploadLogger;

class PlayInfoListener implements ResultCallback2
    {
    final VodPlayController controller;
    PlayInfoListener(VodPlayController ctrl)
    	{
    	controller = ctrl;
    	}
    
	@Override
	public void onResult(int result)
		{
		if(controller.released)
			return;
		if(result == 2)
			{
			controller.currentMediaItem = RequestManager.getInstance(controller.context).getPlayInfo();
			controller.applyPlayInfo();
			}
		else
			{
			UploadLogger.logInfo("VodPlayController", "parse playInfo error");
			// ModeSwitchListener reads this flag to exit with sourceError.
			controller.mediaInfoMissing = true;
			controller.handler.sendEmptyMessage(0);
			}
		}
    }
