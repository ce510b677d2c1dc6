/*
 * Position-select callback that ignores the position and always exits the player: with sourceError
 * when media info is missing, otherwise with playError.
 */
package com.quadarix.vodplay;

import com.quadarix.app.PlayResult;
import com.quadarix.baseCtrl.PositionSelectListener;

class ModeSwitchListener implements PositionSelectListener
    {
    final BasePlayController controller;
    
    ModeSwitchListener(BasePlayController ctrl)
    	{
    	controller = ctrl;
    	}
    
	@Override
	public void onPositionSelected(int position) 
		{
		if (controller.mediaInfoMissing)
			{
			controller.exitPlayer(PlayResult.sourceError);
			}
		else
			{
			controller.exitPlayer(PlayResult.playError);
			}
		}
    }
