/*
 * Relays middleware update events: it stores the code as state in the shared PlaybackState, sets
 * messageType and payloadKind to 0, and pushes the state to the top activity.
 */
package com.quadarix.app;

import com.quadarix.middleware.UpdateEventSource;

class UpdateRelay implements UpdateEventSource {

    final CallBackHelper helper;

    UpdateRelay(CallBackHelper callbackhelper)
    {
        helper = callbackhelper;
    }

    @Override
    public void onEvent(int i)
    {
        UploadLogger.logInfo(helper.tag, (new StringBuilder()).append("recv updateCallback:").append(i).toString());
        helper.data.messageType = 0;
        helper.data.payloadKind = 0;
        helper.data.state = i;
        helper.notifyUpdate();
    }
}
