/*
 * Relays each agent status message to the player side, first to the controller's outer callback
 * and then to its handler, skipping either one when null.
 */
package com.quadarix.middleware.player;

import android.os.Message;

import com.quadarix.middleware.log.Logger;

/**
 * Agent通知播放器、接收器的Callback回调。
 * @see AgentController
 */
class HttpAgentCallback implements MessageCallback {

    final AgentController http;

    HttpAgentCallback(AgentController http){
        this.http = http;
    }

    @Override
    public void onMessage(Message msg) {
        // Locking on this callback keeps concurrent deliveries from interleaving, so both targets
        // see messages in the same order.
        synchronized (this) {
            Logger.info("HttpAgent","innerCallback=============>"+msg.what+","+msg.arg1);
            if (http.outCallback!=null) {
                Logger.info("HttpAgent","OutCb.update=============>"+msg.what+","+msg.arg1);
                http.outCallback.onMessage(msg);
            }
            if (http.handler != null){
                Logger.info("HttpAgent","handler.sendMessage=============>"+msg.what+","+msg.arg1);
                http.handler.sendMessage(msg);
            }
        }
    };
}
