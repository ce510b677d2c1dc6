/*
 * Turns an incoming request into a started download. RequestAnalyzer classifies it; on success a
 * DownloadTask gets the resulting DownloadRequest, a renewed AgentSession takes it as its source,
 * and the downloader is created. If the request cannot be classified, the request instead gets a
 * 404 response with an empty body.
 */
package com.quadarix.middleware.analyze;

import com.quadarix.middleware.data.Request;
import com.quadarix.middleware.player.download.AgentSession;
import com.quadarix.middleware.player.http.DownloadRequest;
import com.quadarix.middleware.player.http.ResponseBuilder;

public class DownloadController {
	public final int typeTs = 0;
	public final int typeM3u8 = 1;
	private DownloadTask downloadTask = null;
	private DownloadRequest task;
	private Request request;
	
	public DownloadController(){
	}
	
	public void start(Request originRequest){
		this.request = originRequest;
		
		// analyze returns null when no session type can be determined, which leads to the 404
		// branch below.
		task = RequestAnalyzer.analyze(request);
		if(task != null){
			downloadTask = new DownloadTask();
			downloadTask.setRequest(task);			
			
			AgentSession session = AgentSession.renew();			
			session.setSource(task);
			
			downloadTask.createDownloader();
		}else{
			request.setResponse(ResponseBuilder.build(404, ""));
		}		
	}
}
