/*
 * Runs on a timer, reads the shared AgentSession, and reports progress to the session's callback
 * as message 1028, with the computed percentage in arg1 and the session state in arg2.
 */
package com.quadarix.middleware.analyze;

import android.os.Message;

import com.quadarix.middleware.player.MessageCallback;
import com.quadarix.middleware.player.download.AgentSession;
import com.quadarix.middleware.player.http.DownloadRequest;

import java.util.TimerTask;

public class ProgressTask extends TimerTask {
	
	@Override
	public void run() {
		AgentSession session = AgentSession.getInstance();
		
		DownloadRequest source = session.getSource();
		int state = session.getState();
		double proPercent = 0.0;
		if(source != null && source.hasDuration()){
			int duration = source.getDuration();
			// With a known duration, progress is preDuration plus speed times duration over
			// 10800.0; for example, preDuration 20, speed 540 and duration 10 give 20 + 0.5 =
			// 20.5, which is sent as 20.
			double dlPercent = session.getSpeed() * duration / 10800.0;		
			proPercent = source.getPreDuration() + dlPercent;
		}else{
			proPercent = session.getSpeed() * state / 10800.0;
		}
		
		Message message = new Message();
		message.what = 1028;
		message.arg1 = (int) proPercent;
		message.arg2 = state;
		
		MessageCallback callback = session.getCallback();
		if(callback != null){			
			callback.onMessage(message);
		}		
	}
}
