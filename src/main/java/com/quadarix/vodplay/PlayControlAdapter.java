/*
 * Progress-bar callbacks for the play controller. When the bar finishes, it either reschedules the
 * flag-icon move while the controls are visible or hides the progress view, the control panel and
 * the flag. A chosen progress value is passed to seekTo.
 */
package com.quadarix.vodplay;

import android.os.Message;
import android.view.View;

import com.quadarix.app.UploadLogger;
import com.quadarix.baseView.playcontrol.PlayProgressListener;
import com.quadarix.mv.R;

class PlayControlAdapter implements PlayProgressListener
    {
    final BasePlayController controller;
    
    PlayControlAdapter(BasePlayController ctrl)
    	{
    	controller = ctrl;
    	}
    
	/**
	 * 进度条消失回调
	 */
	@Override
	public void onFinished()
		{
		UploadLogger.logInfo(controller.logTag,"onHide");
		if(controller.controlsVisible == true)
			{
			if(controller.playFlag != null)
				controller.playFlag.setBackgroundResource(R.drawable.play_control_pause);
			// Removing any pending message 2 before posting a new one leaves only one pending
			// move; PlayControlHandler turns it into moveFlagIcon(true) after 4000 ms.
			controller.handler.removeMessages(2);
			Message msg = new Message();
			msg.what = 2;
			controller.handler.sendMessageDelayed(msg, 4 * 1000);
			}
		else
			{
			controller.progressView.setVisibility(View.GONE);
			controller.controlPanel.setVisibility(View.GONE);
			if(controller.playFlag != null)
				controller.playFlag.setVisibility(View.GONE);
			}
		}

	/**
	 * 播放指定时间
	 * @param progress
	 */
	@Override
	public void onNextProgress(int progress)
		{
		UploadLogger.logInfo(controller.logTag,"seek before");
		controller.seekTo((long) progress);
		UploadLogger.logInfo(controller.logTag,"seek after");
		}
    }
