/*
 * Player listener that passes each event code and its bundle straight to the controller's onEvent
 * on the calling thread, without going through the handler.
 */
package com.quadarix.vodplay;

import android.os.Bundle;

import com.quadarix.middleware.player2.PlayerListener;

class PlayerEventAdapter implements PlayerListener
    {
    final BasePlayController controller;
    PlayerEventAdapter(BasePlayController ctrl)
    	{
    	controller = ctrl;
    	}
    
	@Override
	public void onPlayerEvent(int evt,Bundle parameter) 
		{
		Object [] params = {evt,parameter};
		controller.onEvent(evt,parameter);
		}
    }
