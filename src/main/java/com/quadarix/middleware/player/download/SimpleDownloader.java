/*
 * Runs one download synchronously. start picks an HTTP or file stream from the URL and opens it.
 * On success it sets the stream as the body of the request's response; otherwise it sets status
 * 404. The downloader is in the pool only during this handoff, and stop closes the stream at most
 * once.
 */
package com.quadarix.middleware.player.download;

import com.quadarix.middleware.data.HttpResponse2;
import com.quadarix.middleware.log.Logger;
import com.quadarix.middleware.player.http.DownloadRequest;

public class SimpleDownloader {
    public DownloadRequest request;
    public DownloadStream stream;
    public void start() {
        Logger.info("SimpleDownloader", "start download=>"+request.getUrl());
        // Only the prefix is checked, so https URLs also take the HTTP stream.
        if (request.getUrl().startsWith("http")) {
            stream = new DownloadStream();
        } else {
            stream = new LocalStream();
        }
        HttpResponse2 httpRes = stream.open(request);
        DownloaderPool.add(this);
        if (httpRes != null) {
            httpRes.setBody(stream);
            request.setResponse(httpRes);
        } else {
            Logger.info("SimpleDownloader", "ret is null");
            request.setStatusCode(404);
        }
        DownloaderPool.remove(this);
        stop();
    }
    public void setRequest(DownloadRequest request) {
        this.request = request;
    }
    public void stop() {
    	Logger.info("SimpleDownloader", "stop download");
    	synchronized (this) {
        	if (stream != null) {
    			Logger.info("SimpleDownloader", "close download stream");
    			stream.close();
    			stream = null;
        	}			
		}
    }
}
