/*
 * Copies this process's lines from a running logcat into logs/logcat.txt on its own thread. run
 * reads the logcat output line by line and appends only the lines that contain the space-padded
 * pid. While paused, it holds such lines in memory and writes them out in order once unpaused. The
 * output stream doubles as the lock shared with setPaused, so LogcatHelper.uploadLog can pause,
 * rewrite the file and resume between lines. When the file grows past the helper's maxLogSize, an
 * UploadThread is started.
 */
package com.quadarix.middleware.logcat;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

class LogcatDumper extends Thread {
	private BufferedReader reader = null;
	private boolean running = false;
	private String command = null;
	final LogcatHelper helper;
	private FileOutputStream output = null;
	private Process process;
	private final String pidFilter;
	private List pendingLines = new ArrayList();
	private volatile boolean paused = false;
	private String logDir;
	private String logFilePath;

	public LogcatDumper(LogcatHelper helper,int pid,String logDir) {
		this.helper = helper;
		
		this.pidFilter = LogcatHelper.padPid(pid);
		
		this.logDir = logDir;
		
		File file = new File(this.logDir, "logcat.txt");
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		try {
			this.logFilePath = file.toString();
			// The file is opened in append mode, so after uploadLog truncates it the next writes
			// go to the new end rather than to the old offset.
			this.output = new FileOutputStream(file,true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		this.command = "logcat -v time";
		
	}

	private boolean isOversize(String file) {
		File tempFile = new File(file);
		if (tempFile.exists() && tempFile.length() > helper.maxLogSize) {
			return true;
		}
		return false;
	}

	public void setPaused(boolean paused) {
		FileOutputStream out = this.output;
		if (out != null) {
			// Taking the output lock makes a pause wait until the line being written in run has
			// finished.
			synchronized (out) {
				this.paused = paused;
			}
		} else {
			this.paused = paused;
		}
	}

	public boolean isPaused() {
		return this.paused;
	}
	
	public String getLogFilePath(){
		return this.logFilePath;
	}
	
	public void stopDumping(){
		this.running = false;
	}
	
	@Override
	public void run() {
		Log.i("LogcatHelper", "LogDumper start");
		this.running = true;
		try {
			this.process = Runtime.getRuntime().exec(this.command);
			this.reader = new BufferedReader(new InputStreamReader(
					this.process.getInputStream()), 1024);
			String line = null;
			// stopDumping clears running, but the loop only sees that once readLine returns, so
			// the thread ends after the next logcat line or at the end of the stream.
			while (this.running && (line = this.reader.readLine()) != null) {
				if (!this.running) {
					break;
				}
				if (line.length() == 0) {
					continue;
				}
				// 写到缓冲区
				synchronized (this.output) {
					if (this.output == null) {
						break;
					}

					// 大于大小，单独起线程上传
					if (isOversize(getLogFilePath())) {
						new UploadThread(this).start();
					}

					if (isPaused()) {
						// Matches by substring, so with pid 123 any line containing "  123" is
						// kept.
						if (line.contains(this.pidFilter)) {
							Log.i("LogcatHelper","logsMessage add");
							this.pendingLines.add(line + "\r\n");
						}
					} else {
						// Held lines are flushed only when a new line arrives after resuming, and
						// they are written before that line, so the file keeps logcat's order.
						if (this.pendingLines.size() > 0) {
							Log.i("LogcatHelper","logsMessage clear");
							for (String l : (List<String>) this.pendingLines) {
								this.output.write(l.getBytes());
							}
							this.pendingLines.clear();
						}
						if (line.contains(this.pidFilter)) {
							this.output.write(line.getBytes());
							this.output.write("\r\n".getBytes());
						}
					}
				}

			}

		} catch (IOException e) {

			e.printStackTrace();
		} finally {
			if (this.process != null) {
				this.process.destroy();
				this.process = null;
			}
			if (this.reader != null) {
				try {
					this.reader.close();
					this.reader = null;
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			if (this.output != null) {
				try {
					this.output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				this.output = null;
			}

		}

	}

}
