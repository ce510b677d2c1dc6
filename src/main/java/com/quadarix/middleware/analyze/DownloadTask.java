/*
 * Wraps a DownloadRequest so a downloader can be created and started, either directly or through
 * call() when the task runs as a Callable on an executor. setRequest must be called first, because
 * createDownloader hands the request to DownloaderFactory and reads its URL when creation fails.
 */
package com.quadarix.middleware.analyze;

import com.quadarix.middleware.log.Logger;
import com.quadarix.middleware.player.download.DownloaderFactory;
import com.quadarix.middleware.player.download.SimpleDownloader;
import com.quadarix.middleware.player.http.DownloadRequest;

import java.util.concurrent.Callable;

public class DownloadTask implements Callable{
	private SimpleDownloader downloader = null;
	
	private DownloadRequest request;
	
	public DownloadTask(){
    
    }
	
	public DownloadTask start(){
		createDownloader();
		return this;
	}
	
	public void setRequest(DownloadRequest dlRequest){
		this.request = dlRequest;
	}
	
	
	public void createDownloader(){		
		downloader = DownloaderFactory.create(request);
		if(null==downloader){
			Logger.info("DownloadTask", "create downloader fail:Request =" + request.getUrl());
			// A null downloader marks the request itself with status 404 instead of throwing.
			request.setStatusCode(404);			
		}else{
			downloader.start();
		}	
		
	}

	@Override
	public Object call() {
		return this.start();
	}
	
	
}
