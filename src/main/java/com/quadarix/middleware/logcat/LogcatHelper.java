/*
 * Owns one LogcatDumper per started session and uploads the dump file that it fills. init must run
 * before start so that logDir points at files/logs. start uploads any leftover non-empty file and
 * then launches the dumper thread. uploadLog pauses the dumper, reads and empties the file,
 * base64-encodes the text and hands it to a LogUploader thread, then resumes the dumper.
 */
package com.quadarix.middleware.logcat;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

public class LogcatHelper {
	private static LogcatHelper instance = null;
	private LogcatDumper dumper = null;
	private static String logDir;
	/**
	 * That is 102400 bytes; LogcatDumper starts an upload once the file grows past it.
	 */
	int maxLogSize = 100 * 1024;
	private int pid;

	private LogcatHelper() {
		this.pid = android.os.Process.myPid();
	}

	public static LogcatHelper getInstance() {
		if (instance == null) {
			instance = new LogcatHelper();
		}
		return instance;
	}
	
	public static void init(Context context){
		Log.i("LogcatHelper","LogcatHelper init");
		logDir = context.getFilesDir().getPath()+File.separator+"logs";
		File file = new File(logDir);
		if(!file.exists()){
			file.mkdirs();
		}
	}
	
	static final String padPid(int pid) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(pid);
		// Left-pads to at least five characters: 123 becomes "  123", while 123456 stays as it is.
		while (buffer.length() < 5) {
			buffer.insert(0, " ");
		}
		return buffer.toString();
	}

	public void start() {
		if (dumper == null) {
			dumper = new LogcatDumper(this,pid,logDir);
			File file = new File(dumper.getLogFilePath());
			if (file.exists() && file.length() > 0) {
				//先上传，再开启
				uploadLog();
			}
			dumper.start();
		}
	}

	public void stop() {
		if (dumper != null) {
			dumper.stopDumping();
			// Dropping the reference lets a later start create a fresh dumper with a new logcat
			// process.
			dumper = null;
		}
	}
	
	public void uploadLog() {
		if(dumper!=null){
			dumper.setPaused(true);
			String str = dumper.getLogFilePath();
			File file = new File(str);
			if (file.exists()) {
				BufferedReader br = null;
				FileOutputStream fos = null;
				try {
					br = new BufferedReader(new FileReader(str));
					String line = "";
					StringBuffer sb = new StringBuffer();
					while ((line = br.readLine()) != null) {
						sb.append(line).append("\r\n");
					}
					// Opening without append truncates the file to zero length; the empty write
					// adds nothing.
					fos = new FileOutputStream(file);
					fos.write("".getBytes());
					String content = sb.toString();
					// Base64.DEFAULT inserts line breaks into the encoded text, and getBytes uses
					// the platform default charset.
					String base64Content = Base64.encodeToString(content.getBytes(),Base64.DEFAULT);
					
					new LogUploader(this,base64Content).start();
					
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						br.close();
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			dumper.setPaused(false);
		}
	}
}
