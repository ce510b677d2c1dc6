/*
 * Background thread that repeatedly waits up to five seconds, then compares the time since
 * SynHeartbeat's last heartbeat against five seconds and updates DeviceState's login flag,
 * clearing the heartbeat token when the gap is too long.
 */
package com.quadarix.middleware.proxy;

import com.quadarix.middleware.discovery.SynHeartbeat;
import com.quadarix.middleware.util.DeviceState;

public class ActivityWatchdog extends Thread {
	
	private boolean stopped = false;

	@Override
	public void run() {
		while(!stopped){
			
				synchronized (this) {
					try {
						// A notify on this thread's monitor ends the wait early; otherwise the
						// check runs roughly every 5 s.
						this.wait(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// no heartbeat within 5 seconds: clear the token and mark as logged out
					if(System.currentTimeMillis() - SynHeartbeat.getLastHeartbeatMs() > 5000.0F){
						SynHeartbeat.setToken("");
						DeviceState.setLoggedIn(false);
					}else{
						DeviceState.setLoggedIn(true);
					}
				}
			
		}
	}

}
