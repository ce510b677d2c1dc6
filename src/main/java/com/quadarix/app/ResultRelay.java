/*
 * Passes middleware result code 100 to CallBackHelper's pendingCallback, together with Core's
 * result text for that code; every other code is ignored.
 */
package com.quadarix.app;

import com.quadarix.middleware.Core;
import com.quadarix.middleware.MidGlobalCallback;

class ResultRelay implements MidGlobalCallback {

    final CallBackHelper helper;

    ResultRelay(CallBackHelper callbackhelper)
    {
        helper = callbackhelper;
    }

    @Override
    public void onResult(int i)
    {
        switch(i)
        {
        default:
            return;

        case 100:
            break;
        }
        if(helper.pendingCallback != null)
        {
        	String jsonStr=Core.getCallbackResult(i);
        	UploadLogger.logInfo("CallBackHelper", jsonStr);
            helper.pendingCallback.onResult(jsonStr);
            // Cleared so that each callback set there fires only once.
            helper.pendingCallback = null;
        }
    }
}
