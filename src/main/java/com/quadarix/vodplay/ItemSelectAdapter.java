/*
 * When a program item is picked, finalizes the current play with a user-exit result, sets similar
 * mode 1, uses the item's source as the new sid, hides mvPauseView and shows the controls; a null
 * item is ignored.
 */
package com.quadarix.vodplay;

import android.view.View;

import com.quadarix.app.PlayResult;
import com.quadarix.app.UploadLogger;
import com.quadarix.baseView.ItemCallback;
import com.quadarix.data.ProgramItem;

class ItemSelectAdapter implements ItemCallback
    {
    final VodPlayController controller;
    ItemSelectAdapter(VodPlayController ctrl)
    	{
    	controller = ctrl;
    	}
    
	@Override
	public void onItem(ProgramItem programItem)
		{
		if(programItem != null)
			{
			controller.onBeforeExit(PlayResult.userExit);
			UploadLogger.getInstance().setSimilarMode(1);
			controller.setSid(programItem.source);
			controller.mvPauseView.setVisibility(View.GONE);
			controller.showControls(true, false);
			}
		}
    }
