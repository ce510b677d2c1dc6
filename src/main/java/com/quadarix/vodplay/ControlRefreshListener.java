/*
 * Position-select callback that ignores the chosen position and only tells the controller to reset
 * its progress.
 */
package com.quadarix.vodplay;

import com.quadarix.baseCtrl.PositionSelectListener;

class ControlRefreshListener implements PositionSelectListener
    {
    final VodPlayController controller;
    ControlRefreshListener(VodPlayController ctrl)
    	{
    	controller = ctrl;
    	}
    
	@Override
	public void onPositionSelected(int position)
		{
		controller.resetProgress();
		}
    }
