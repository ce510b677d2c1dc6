/*
 * Exposes the output of a logcat child process as one shared InputStream. startProcess launches
 * the process, after which reads go to its stdout. Before that, or after stopProcess, available
 * and the array read return 0 instead of data. close stops the process before closing.
 */
package com.quadarix.middleware.logcat;

import com.quadarix.middleware.log.Logger;

import java.io.IOException;
import java.io.InputStream;

public class LogcatInputStream extends InputStream {

	private static LogcatInputStream instance = new LogcatInputStream();
	private Process process;
	private InputStream stream = null;
	private String command = null;
	
	private LogcatInputStream(){
		this.command = "logcat -v time";
	}
	
	public static LogcatInputStream getInstance(){
		return instance;
	}
	
	@Override
	public int available() throws IOException {
		if(this.stream!=null){
			return this.stream.available();
		}else{
			return 0;
		}
	}
	
	public void startProcess() throws IOException{
		Logger.info("LogcatInputStream","start====== ");
		this.process = Runtime.getRuntime().exec(this.command);
		this.stream = process.getInputStream();
		Logger.info("LogcatInputStream","start end====== ");
	}
	
	public void stopProcess(){
		Logger.info("LogcatInputStream","close====== ");
		if(this.process !=null){
			// The stream is dropped first, so reads no longer see it once the process is being
			// destroyed.
			this.stream = null;
			this.process.destroy();
			this.process = null;
			Logger.info("LogcatInputStream","close end====== ");
		}
	}
	
	@Override
	public void close() throws IOException {
		Logger.info("LogcatInputStream","close====== ");
		stopProcess();
		super.close();
	}

	@Override
	public int read() {
		return 0;
	}

	@Override
	public int read(byte[] buffer, int off, int len) throws IOException {
		if(this.stream!=null){
			return this.stream.read(buffer,off,len);
		}else{
			return 0;
		}
	}
}
