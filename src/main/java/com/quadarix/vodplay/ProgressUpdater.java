/*
 * Timer tick that refreshes playback progress. It records the player's position as startTime and
 * updates tempProgress. While the progress view is not visible it reconfigures that view, then
 * copies the buffer progress and posts message 1 so the handler refreshes the buffer text.
 */
package com.quadarix.vodplay;

import android.view.View;

import com.quadarix.data.TimerCallback;

class ProgressUpdater implements TimerCallback
    {
    final BasePlayController controller;
    ProgressUpdater(BasePlayController ctrl)
    	{
    	controller = ctrl;
    	}
    
	@Override
	public void onTick()
		{
		// Only positive positions are stored, so a zero reading keeps the last startTime.
		if(controller.player != null && controller.player.getCurrentPosition() > 0)
			controller.startTime = controller.player.getCurrentPosition();
		
		// playback progress
		if(controller.getCurrentTime() > 0 && controller.getTotalTime() > 0)
			{
			// Both times must be positive before any bar is updated, so no bar is updated before
			// the media reports a length.
			if(controller.tempProgress != null)
				{
				controller.tempProgress.setMax((int)controller.getTotalTime());
				controller.tempProgress.setProgress((int)controller.getCurrentTime());
				}
				
			// progress change
			if(controller.progressView != null && controller.progressView.getVisibility() != View.VISIBLE)
				{
				// update current playback time
				controller.progressView.configure((int)controller.getTotalTime(), controller.loadHidden);
				controller.progressView.setPosition((int) controller.getCurrentTime());
				}
			}
		// update buffer progress
		if(controller.tempProgress != null && controller.progressView != null)
			controller.tempProgress.setSecondaryProgress(controller.progressView.getBufferProgress());
		// trigger progress display
		controller.handler.sendEmptyMessage(1);
		}
    }
