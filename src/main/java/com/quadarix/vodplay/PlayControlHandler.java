/*
 * Handler for player work: each message code calls one controller method, and codes 5 and 6 unpack
 * an object array from msg.obj. Codes it does not list are ignored.
 */
package com.quadarix.vodplay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.quadarix.middleware.player2.PlayUrlInfo;

class PlayControlHandler extends Handler
    {
    final BasePlayController controller;
    PlayControlHandler(BasePlayController ctrl)
    	{
    	controller = ctrl;
    	}
    
	@Override
    public void handleMessage(Message msg)
        {
        super.handleMessage(msg);
		switch (msg.what)
			{
			case 1:
				// update buffer and load text
				String displayText = controller.displayText + " <font color='#efefef'>" + controller.getDownloadSpeed() + "</font>";
				if(controller.bufferMsg != null)
					controller.bufferMsg.setText(Html.fromHtml(displayText));
				if(controller.loadMsg != null)
					controller.loadMsg.setText(Html.fromHtml(displayText));
				
				// With autoStart off, any positive play time hides the buffer view; onResume runs
				// on every code-1 message.
				if(!controller.autoStart && controller.getCurrentTime() > 0)
					{
					controller.setBufferVisible(false);
					}
				controller.onResume();
				break;
			case 0:
				controller.showError(null);
				break;
			case 2:
				controller.moveFlagIcon(true);
				break;
			case 4:
				controller.onPlayerAction();
				break;
			case 3:
				controller.onPlayReady();
				break;
			case 5:
				// Expects an array of an Integer event code and a Bundle.
				Object []mp = (Object [])msg.obj;
				controller.onEvent((Integer)mp[0],(Bundle)mp[1]);
				break;
			case 6:
				// player internal event
				Object [] params = (Object []) msg.obj;
				// Expects an array of an Integer state, a PlayUrlInfo and an Integer source id, as
				// PlaybackEventAdapter builds it.
				controller.onPlayerEvent((Integer) params[0], (PlayUrlInfo) params[1], (Integer) params[2]);
				break;
			}
        }
    }
