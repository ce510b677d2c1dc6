/*
 * Forwards URL-parse results to the controller's handler as message 6 carrying state, playUrlInfo
 * and sourceId, so onPlayerEvent runs on the handler's thread; with no handler, the result is
 * dropped.
 */
package com.quadarix.vodplay;

import android.os.Message;

import com.quadarix.app.UrlParseListener;
import com.quadarix.middleware.player2.PlayUrlInfo;

class PlaybackEventAdapter implements UrlParseListener
    {
    final BasePlayController controller;
    PlaybackEventAdapter(BasePlayController ctrl)
    	{
    	controller = ctrl;
    	}
    
	@Override
	public void onParsed(int state, PlayUrlInfo playUrlInfo, int sourceId)
		{
		if(controller.handler != null)
			{
			final Message msg = new Message();
			msg.what = 6;
			msg.obj = new Object[] { state, playUrlInfo, sourceId };
			controller.handler.sendMessage(msg);
			}		
		}
    }
