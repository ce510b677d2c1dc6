/*
 * Result callback that ignores the result code and replaces the controller's playList with the
 * request manager's current short relevance list.
 */
package com.quadarix.vodplay;

import com.quadarix.app.RequestManager;
import com.quadarix.app.ResultCallback2;

class FavoriteLoadListener implements ResultCallback2
    {
    final VodPlayController controller;
       
    FavoriteLoadListener(VodPlayController ctrl)
    	{
    	controller = ctrl;
    	}
    
	@Override
	public void onResult(int result)
		{
		controller.playList = RequestManager.getInstance(controller.context).getShortRelevanceList(); 
		}
    }
