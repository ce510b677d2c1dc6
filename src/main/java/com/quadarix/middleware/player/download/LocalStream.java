/*
 * File-backed variant of DownloadStream, used for request URLs that do not start with http. It
 * overrides open, read, available and stop, so the inherited connection is never opened. open
 * skips to the start offset and builds a synthetic 206 response whose headers describe the
 * remaining file bytes. Reads update the shared session's byte count and speed in the same way as
 * the HTTP version.
 */
package com.quadarix.middleware.player.download;

import com.quadarix.middleware.data.HttpResponse2;
import com.quadarix.middleware.log.Logger;
import com.quadarix.middleware.player.http.DownloadRequest;
import com.quadarix.middleware.player.http.ResponseBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LocalStream extends DownloadStream {
	private FileInputStream file = null;
	private long length = 0;
	private final String tag2 = "LocalStream";
	/**
	 * A second reference from AgentSession.getInstance, which this class uses instead of the
	 * parent's.
	 */
	public AgentSession speedTracker2;
	public LocalStream() {
		super();
		speedTracker2 = AgentSession.getInstance();
	}
	@Override
	public HttpResponse2 open(DownloadRequest req) {
		Logger.info(tag2, "Open =======>" + req.getUrl()+",start at "+req.getStartOffset());
		File f = new File(req.getUrl());
		HttpResponse2 httpRes = null;
		try {
			long offset = req.getStartOffset();
			// Negative offsets are clamped to zero, and the clamped value also feeds the byte
			// count and the Content-Length.
			if (offset<0) offset = 0;
			file = new FileInputStream(f);
			file.skip(offset);
			if (speedTracker2 != null) {
				speedTracker2.setBytesRead(offset);
				speedTracker2.setStartOffset(offset);
			}
			httpRes = new HttpResponse2();
			httpRes.init();
			Map<String, String> headers = new HashMap<String, String>();
			length = f.length();
			// Content-Length counts only the bytes after the offset: a 4000-byte file opened at
			// 1000 reports 3000.
			headers.put("Content-Length", String.valueOf(length - offset));
			headers.put("Server","Tengine");
			headers.put("Connection","close");
			headers.put("Content-Type","application/octet-stream");
			headers.put("Accept-Ranges","bytes");
			ResponseBuilder.setHeaders(httpRes, headers);
			// Status is always 206, even when the offset is zero.
			httpRes.setStatus(206);
		} catch (IOException e) {
			file = null;
			Logger.info(tag2, "Process Error: Connect Fail! " + e.getMessage());
			httpRes = null;
		}
		Logger.info(tag2, "Open end=======>");
		return httpRes;
	}
	@Override
	public void stop() {
		Logger.info(tag2, "Stop =======>");
		synchronized (this) {
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				file = null;
			}
		}
		Logger.info(tag2, "Stop end=======>");
	}
	@Override
	public int available() throws IOException {
		int rc = 0;
		FileInputStream file = null;
		synchronized (this) { 
			file = this.file;
		}
		if (null != file) rc = file.available();
		Logger.info(tag2, "speed: available=> "+ rc);
		return rc;
	}
	@Override
	public AgentSession updateSpeed() {
		synchronized (this) { 
			if (file != null && speedTracker2 != null){
					// 已读字节数占文件长度的比例换算为速度值
					double speed = speedTracker2.getBytesRead()*10800.0/length;
					speedTracker2.setSpeed(speed);
					Logger.info(tag2, "speed: "+ speed);
			} else {
				speedTracker2.setSpeed(-1); 
				Logger.info(tag2, "speed: "+ " -1");
			}
		}
		return speedTracker2;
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
		FileInputStream file = null;
		synchronized (this) { 
			file = this.file;
		}
		boolean isStopped = (speedTracker2 == null)? false:speedTracker2.isStopped();
		// Returns -1 when the session is stopped, when the file was closed, at end of file, or on
		// a read error.
		if (!isStopped && file != null) {
			try {
				rc = file.read(buffer, offset, length);
				if (rc > 0 && null != speedTracker2) {
					speedTracker2.addBytesRead(rc);
					updateSpeed();
				}
			}  catch(IOException ex) {
				ex.printStackTrace();
			}
		}
		return rc;
	}
}
