/*
 * Maps exit-panel actions onto the controller. Exit leaves with a user-exit result. Praise and
 * tread set dataType to 0 or 1 and send an extend request of type 1 or 2, each with its own
 * logging callback. Next hides the play panel, plays on with a user-exit result and shows the
 * controls.
 */
package com.quadarix.vodplay;

import com.quadarix.app.PlayResult;
import com.quadarix.app.RequestManager;
import com.quadarix.baseView.exit.ExitActionListener;

class ExitAdapter implements ExitActionListener
    {
    final VodPlayController controller;
    ExitAdapter(VodPlayController ctrl)
    	{
    	controller = ctrl;
    	}
    
	@Override
	public void onExit()
		{
		controller.exitPlayer(PlayResult.userExit);
		}

	@Override
	public void onPraise()
		{
		controller.dataType = 0;
		// 点赞结果回调
		RequestManager.getInstance(controller.context).requestExtend(controller.extraInfo, 1, new LikeResultListener(this));
		}

	@Override
	public void onTread()
		{
		controller.dataType = 1;
		// 踩结果回调
		RequestManager.getInstance(controller.context).requestExtend(controller.extraInfo, 2, new DislikeResultListener(this));
		}

	@Override
	public void onNext()
		{
		controller.showPlayPanel(false);
		controller.onPlayUrl(PlayResult.userExit);
		controller.showControls(true, false);
		}
    }
