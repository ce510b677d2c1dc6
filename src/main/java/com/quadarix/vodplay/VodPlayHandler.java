/*
 * Handler holding a VodPlayController whose handleMessage only passes each message on to the base
 * Handler.
 */
package com.quadarix.vodplay;

import android.os.Handler;
import android.os.Message;

class VodPlayHandler extends Handler
    {
    final VodPlayController controller;
    VodPlayHandler(VodPlayController ctrl)
    	{
    	controller = ctrl;
    	}
    
	@Override
	public void handleMessage(Message msg)
	    {
	    int what = msg.what;
	    
	    super.handleMessage(msg);
	    }
	}
