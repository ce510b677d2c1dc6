/*
 * Receives Android messages carrying agent state for the player.
 */
package com.quadarix.middleware.player;

import android.os.Message;

/**
 * Agent将状态传给播放器的Callback回调。<p>
 * @see HttpAgentCallback
 */
public interface MessageCallback {
    void onMessage(Message msg);
}
