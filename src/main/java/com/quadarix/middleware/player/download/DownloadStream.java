/*
 * HTTP-backed input stream that a downloader hands to the response as its body. open connects,
 * seeds the shared session with the start offset, and copies the server's headers and status into
 * an HttpResponse2. Reads then pull from the connection and refresh the session's speed value.
 * stop or close drops the connection, after which reads return -1.
 */
package com.quadarix.middleware.player.download;

import com.quadarix.middleware.data.HttpResponse2;
import com.quadarix.middleware.log.Logger;
import com.quadarix.middleware.player.http.DownloadRequest;
import com.quadarix.middleware.player.http.HttpConnection;
import com.quadarix.middleware.player.http.ResponseBuilder;
import com.quadarix.middleware.player.http.StreamInfo;

import java.io.IOException;
import java.io.InputStream;

public class DownloadStream extends InputStream {
	private final String tag = "DownloadStream";
	HttpConnection connection = null;
	DownloadRequest request = null;
	StreamInfo response = null;
	public AgentSession speedTracker;
	public DownloadStream() {
		speedTracker = AgentSession.getInstance();
	}
	public HttpResponse2 open(DownloadRequest req) {
		Logger.info(tag, "Open =======>" + req.getUrl()+",start at "+req.getStartOffset());
		request = req;
		if (connection == null) {
			connection = new HttpConnection();
		}
		HttpResponse2 httpRes = null;
		try {
			long offset = req.getStartOffset();
			// On IOException the connection is discarded and null is returned, which
			// SimpleDownloader turns into status 404.
			response = connection.connect(req);
			if (speedTracker != null) {
				speedTracker.setBytesRead(offset);
				speedTracker.setStartOffset(offset);
			}
			
			httpRes = new HttpResponse2();
			httpRes.init();
			ResponseBuilder.setHeaders(httpRes, response.getHeaders());
			httpRes.setStatus(response.getStatusCode());
		} catch (IOException e) {
			connection = null;
			Logger.info(tag, "Process Error: Connect Fail! " + e.getMessage());
			httpRes = null;
		}
		Logger.info(tag, "Open end=======>");
		return httpRes;
	}
	public void stop() {
		Logger.info(tag, "Stop =======>");
		synchronized (this) {
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
		}
		Logger.info(tag, "Stop end=======>");
	}
	@Override
	public int available() throws IOException {
		int rc = 0;
		HttpConnection connection;
		synchronized (this) { 
			// The field is copied under the lock so a concurrent stop cannot null it mid-call;
			// available reports 0 once the stream is stopped.
			connection = this.connection;
		}
		return (connection!=null)?connection.available():rc;
	}
	public AgentSession updateSpeed() {
		synchronized (this) { 
			if (connection != null && speedTracker != null){
				// Live responses get the fixed value 10800. Otherwise the value is bytesRead times
				// 10800 over the total length plus the start offset. For example, offset 1000,
				// length 3000 and 1000 bytes read give 2000*10800/4000 = 5400, and the value
				// reaches 10800 once the length has been fully read.
				if (response.isLive()) {
					speedTracker.setSpeed(10800);
				} else {
					// 已读字节数占总长度的比例换算为速度值
					double speed = speedTracker.getBytesRead()*10800.0/(response.getLength()+request.getStartOffset());
					speedTracker.setSpeed(speed);
					
				}
			} else {speedTracker.setSpeed(-1);}
		}
		return speedTracker;
	}
	@Override
	public void close() {
		stop();
	}
	@Override
	public int read() {
		return 0;
	}
	@Override
	public int read(byte[] buffer, int offset, int length) {
		int rc = -1;
		HttpConnection connection;
		synchronized (this) { 
			connection = this.connection;
		}
		// Reads return -1 when the session has been renewed, when the connection is gone, or when
		// the read throws.
		boolean isStopped = (speedTracker == null)? false:speedTracker.isStopped();
		if (!isStopped && connection != null) {
			try {
				rc = connection.read(buffer, offset, length);
				if (rc > 0 && null != speedTracker) {
					speedTracker.addBytesRead(rc);
					updateSpeed();
				}
			}  catch(IOException ex) {
				ex.printStackTrace();
			}
		}
		return rc;
	}
	@Override
	public long skip(long byteCount) {
		Logger.info(tag, "skip(byteCount["+byteCount+"])");
		return byteCount;
	}
}
