/*
 * Performs startup work on its own thread: it initializes the URL agent with Core.mContext,
 * creates the local timer and may start a local agent. initMiddleware sets mContext before
 * starting this thread.
 */
package com.quadarix.middleware;

import android.util.Log;

import com.quadarix.middleware.config.ServerConfig;
import com.quadarix.middleware.log.Logger;
import com.quadarix.middleware.player.AgentController;
import com.quadarix.middleware.urlAgent.UrlAgent;
import com.quadarix.middleware.util.LocalTimer;

class StartupThread extends Thread {
	
	StartupThread(String name) {
		super(name);
	}
	
	public void run() {
		UrlAgent.getInstance().init(Core.mContext);
		LocalTimer.getInstance();
		
		// The local agent is started here only when the server does not run as a background
		// service and the local agent is enabled; the isRunning check avoids a second start.
		if (!ServerConfig.startServerInBackground && ServerConfig.useLocalAgent) {
			Log.i("Core", "server not start background & use local agent");
			if (!AgentController.getInstance().isRunning()) {
				Logger.info("Core", "Agent start");
				AgentController.getInstance().start(ServerConfig.agentPort);
			}
		}
	}
}
