/*
 * Routes a choice to the controller: action 1 with index 0 exits the player, and action 2 plays
 * the related item at that index in collectList. Every action, including unknown ones, ends by
 * hiding exitShortVideoView.
 */
package com.quadarix.vodplay;

import android.util.Log;
import android.view.View;

import com.quadarix.app.PlayResult;
import com.quadarix.app.UploadLogger;
import com.quadarix.data.ProgramItem;
import com.quadarix.util.OnChoiceListener;

class ChoiceAdapter implements OnChoiceListener
    {
    final VodPlayController controller;
    ChoiceAdapter(VodPlayController ctrl)
    	{
    	controller = ctrl;
    	}
    
	@Override
	public void onChoice(int action,int index)
		{
		switch(action)
			{
			case 1:
				if(index == 0)
					{
					Log.i("VodPlayController", "退出");
					controller.exitPlayer(PlayResult.userExit);
					}
				break;
			case 2:
				// The mv_collect category is cleared before onBeforeExit runs, while singer and
				// mv_subject are cleared only after it, so onBeforeExit still sees those two
				// values.
				if("mv_collect".equals(controller.subCategory))
					{
					controller.subCategory = null;
					}
				controller.onBeforeExit(PlayResult.userExit);
				UploadLogger.getInstance().setSimilarMode(2);
				
				
				if((controller.subCategory != null) && (controller.subCategory.equals("singer") || controller.subCategory.equals("mv_subject")))
					{
					controller.subCategory = null;
					}
				// index must be within collectList; the chosen item's sid becomes the new title.
				controller.setSid(((ProgramItem) controller.collectList.get(index)).sid);
				controller.showControls(true, false);
				
				break;
			}
		controller.exitShortVideoView.setVisibility(View.GONE);
		}
    }
