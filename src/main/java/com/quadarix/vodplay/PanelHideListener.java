/*
 * Timer callback that, on each tick, turns off the delayed hide and hides the buffer view.
 */
package com.quadarix.vodplay;

import com.quadarix.data.TimerCallback;

class PanelHideListener implements TimerCallback
    {
    final BasePlayController controller;
    PanelHideListener(BasePlayController ctrl)
    	{
    	controller = ctrl;
    	}
    
	@Override
	public void onTick()
		{
		controller.setDelayedHide(false);
		controller.setBufferVisible(false);
		}
    }
