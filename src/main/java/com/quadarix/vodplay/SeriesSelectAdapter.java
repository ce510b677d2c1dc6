/*
 * Handles a tag click. A non-null banner finalizes the current play with a user-exit result, sets
 * similar mode 1, hands the banner to the request manager and plays its imageUrl as the sid. Both
 * branches hide shortPauseView, and every click shows the controls.
 */
package com.quadarix.vodplay;

import android.view.View;

import com.quadarix.app.PlayResult;
import com.quadarix.app.RequestManager;
import com.quadarix.app.UploadLogger;
import com.quadarix.baseView.TagItemClickListener;
import com.quadarix.data.Banner;

class SeriesSelectAdapter implements TagItemClickListener
    {
    final VodPlayController controller;
    SeriesSelectAdapter(VodPlayController ctrl)
    	{
    	controller = ctrl;
    	}
    
	@Override
	public void onItemClick(Banner banner)
		{
		if(banner != null)
			{
			controller.onBeforeExit(PlayResult.userExit);
			UploadLogger.getInstance().setSimilarMode(1);
			RequestManager.getInstance(controller.context).setListItem(banner);
			// The banner is stored in RequestManager before its imageUrl (the sid) is played.
			controller.setSid(banner.imageUrl);
			controller.shortPauseView.setVisibility(View.GONE);
			}
		else
			{
			controller.shortPauseView.setVisibility(View.GONE);
			}
		controller.showControls(true, false);
		}
    }
