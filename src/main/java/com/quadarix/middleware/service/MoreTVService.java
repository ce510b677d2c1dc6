package com.quadarix.middleware.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quadarix.middleware.Core;
import com.quadarix.middleware.config.ServerConfig;
import com.quadarix.middleware.discovery.StbDiscovery;
import com.quadarix.middleware.player.AgentController;
import com.quadarix.middleware.proxy.ActivityWatchdog;
import com.quadarix.middleware.proxy.LocalProxyServer;

/**
 * Runs the local servers in the background (Core starts it when startServerInBackground is set):
 * the local agent, the local proxy server on the secondary port, its mDNS advertisement, the
 * phone's heartbeat watchdog and the web pin.
 */
public class MoreTVService extends Service {
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread("MoreTV_Service") {
			public void run() {
				if (ServerConfig.useLocalAgent && !AgentController.getInstance().isRunning()) {
					AgentController.getInstance().start(ServerConfig.agentPort);
				}
				if (!LocalProxyServer.getInstance().isRunning()) {
					LocalProxyServer.getInstance().start(ServerConfig.secondaryPort);
					new StbDiscovery(MoreTVService.this).start();
					// Logs the phone out when its heartbeats stop.
					new ActivityWatchdog().start();
					// Registers the proxy's address for the phone and fetches the pin.
					Core.getPinCode();
				}
			}
		}.start();
		return Service.START_STICKY;
	}
}
