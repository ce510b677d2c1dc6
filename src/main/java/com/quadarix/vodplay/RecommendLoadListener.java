/*
 * Result callback that ignores the code and stores the request manager's program relevance list as
 * collectList; it pushes that list with the category into exitShortVideoView only when the view is
 * visible and the list is not null.
 */
package com.quadarix.vodplay;

import android.view.View;

import com.quadarix.app.RequestManager;
import com.quadarix.app.ResultCallback2;

class RecommendLoadListener implements ResultCallback2
    {
    final VodPlayController controller;
       
    RecommendLoadListener(VodPlayController ctrl)
    	{
    	controller = ctrl;
    	}
    
	@Override
	public void onResult(int result)
		{
		controller.collectList = RequestManager.getInstance(controller.context).getProgramRelevanceList();
		// refresh only when the view is visible and the list is loaded
		if(controller.exitShortVideoView.getVisibility() == View.VISIBLE)
			{
			if(controller.collectList != null)
				{
				controller.exitShortVideoView.setData(controller.collectList,controller.category);
				}
			}
		}
    }
