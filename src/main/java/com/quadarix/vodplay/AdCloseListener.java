/*
 * Timer callback that counts the controller's focusCountdown down by one on each tick; once it is
 * zero, it stops the countdown timer, drops it and calls showResumeButtons(false), unless
 * loadTitleView is visible.
 */
package com.quadarix.vodplay;

import android.view.View;

import com.quadarix.data.TimerCallback;

class AdCloseListener implements TimerCallback
    {
    final VodPlayController controller;
    AdCloseListener(VodPlayController ctrl)
    	{
    	controller = ctrl;
    	}
    
	@Override
	public void onTick()
		{
		if(controller.focusCountdown > 0)
			{
			controller.focusCountdown--;
			}
		else
			{
			controller.countdownTimer.stop();
			controller.countdownTimer = null;
			if(controller.loadTitleView.getVisibility() != View.VISIBLE)
				controller.showResumeButtons(false);
			}
		}
    }
