/*
 * Base class for downloaders that fetch a library file over HTTP into storageRoot's download
 * directory, check it against the server's Content-MD5 header, and pass it to the subclass's
 * loadLibrary. Results are reported through dispatchEvent as integer codes to each
 * LibManagerListener in listeners, unless silent is set. dispatchEvent also keeps the downloading
 * and loaded flags. storageRoot must be set before downloadFile runs, and listeners must be
 * non-null whenever silent is false.
 */
package com.quadarix.middleware.player2;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.quadarix.middleware.util.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public abstract class LibManager {
	protected Context context;
	/**
	 * Checked once per 1 KB chunk in downloadFile's read loop; once set, the loop stops and code
	 * 13 is sent instead of 14.
	 */
	protected boolean cancelled = false;//默认下载是不被cancel的
	protected boolean silent = false;//默认下载是要通知到外界的
	protected ArrayList listeners;
	protected String storageRoot = null;
	/**
	 * Comes from the Content-Length response; it is -1 or 0 when the server gives none, and then
	 * no progress events are sent.
	 */
	protected int totalBytes;
	protected final String downloadDirName = "libdownload";
	protected final String libDirName = "lib";
	private boolean downloading = false;
	private boolean loaded = false;
	protected int downloadedBytes = 0;
	/**
	 * The last reported progress, from 0 to 100. It only rises, so each whole percent is reported
	 * at most once.
	 */
	protected float progressPercent = 0f;
	
	protected abstract boolean loadLibrary(String local_path);
	abstract public void initialize(Context context);
	abstract public boolean isLibReady();
	abstract public void onLibMissing();	
	abstract public int getLocalVersion();
	
   // 11: 下载进度, 12: 下载失败, 13: 下载取消, 14: 下载完成
   protected void dispatchEvent(int what,Bundle data){
   	    // Codes 12 and 21 arriving while a local version exists (getLocalVersion above 0) go only
   	    // to onLibMissing. Listeners are not told, and neither flag changes.
   	    if((what==12||what==21)&&getLocalVersion()>0){
   	    	onLibMissing();
   	    	
   	    }else{
   	    	if(what==12 || what==13 || what==14){		
   	    		downloading = false;
   	    	}
   	    	// This class itself only sends 11 to 14. Codes 20 to 22 come from subclasses and only
   	    	// change loaded.
   	    	if(what==21 || what==22){
   	    		loaded = false;
   	    	}
   	    	if(what==20){
   	    		loaded = true;
   	    	}
   	    	
   	    	if(!silent){
   	    		for (int i=0;i<listeners.size();i++){
   	    			((LibManagerListener)listeners.get(i)).onDownloadEvent(this,what, data);
   	    		}
   	    	}
   	    }
   }
   
	protected void setDownloading(boolean to){
			
		this.downloading = to;
		
	}
	
	
	
    /**
     * Returns true only when the whole body was read without cancellation and its MD5 matched.
     * Every failure path clears downloading and sends 12, and a cancel sends 13.
     */
    protected boolean downloadFile(final String from,String local_file_name){
    		if (!prepareDirs()) {
       		 setDownloading(false);
       		 dispatchEvent(12, null);
       		 return false;
    		}
    		InputStream is = null;
    	    OutputStream os = null;
    	    String absoluteFilePath = storageRoot+"/"+downloadDirName+"/"+local_file_name;
    	    final File file = new File(absoluteFilePath);
    	    // If a file is left from an earlier attempt and cannot be deleted, the download fails
    	    // with 12 before any network access.
    	    if(file.exists()){
    	    	boolean isDeleteSuccess = file.delete();
    	    	if(!isDeleteSuccess){
    	    		Log.e("libManager", "can not delete previous download");
    	    		setDownloading(false);
    	    		dispatchEvent(12, null);
    	    		return false;
    	    	}
    	    
    	    }
    	    
    	    try {
    	    	file.createNewFile();
			} catch (IOException e1) {
				Log.e("libManager", "can not create download file");
				e1.printStackTrace();
				setDownloading(false);
				dispatchEvent(12, null);
				return false;
			}
    	    
    	    try {    	    	
    	    	URL url = new URL(from);	        	    	    	    	
    	    	HttpURLConnection c =(HttpURLConnection) url.openConnection();   
    	    	// Six-second connect and read timeouts. A timeout throws into the catch below,
    	    	// which reports 12.
    	    	c.setConnectTimeout(1000*6);
    	    	c.setReadTimeout(1000*6);
    	    	
    	    	is = c.getInputStream();
    	    	String md5_str = c.getHeaderField("Content-MD5");
    	    	
    	    	totalBytes =c.getContentLength();
    	    	
    	    	if(totalBytes<=0){
    	    		Log.e("libManager", "download file getContentLength 0");
    	    	}
    	    	
    	    	os = new FileOutputStream(file);
    	    	final byte[] buffer = new byte[1024];
    	    	int len;
    	    	
    	    	while (!cancelled) {
    	    		if ((len = is.read(buffer)) == -1) {
    	    			break;
    	    		}
    	    		downloadedBytes += len;
    	    		float percent = (float)downloadedBytes/(float)totalBytes;
    	    		// Example: with totalBytes 2048, the first 1024-byte read gives percent 0.5
    	    		// and 50 > 0, so 11 is sent with percent 50. The next read reaches 100 and
    	    		// sends again.
    	    		if(totalBytes>0 && (int)(percent*100f)>(int)progressPercent){ 
    	    			progressPercent = percent*100f;
    	    			Bundle data = new Bundle();
    	    			data.putInt("percent", (int)progressPercent);
    	    			dispatchEvent(11, data);
    	    		}
    	    		os.write(buffer, 0, len);
    	    	}
    	    	
    	    	is.close();
    	    	os.close();
    	    	setDownloading(false);
    	    	
    	    	// The MD5 check runs only after both streams are closed, so the digest covers the
    	    	// complete file on disk.
    	    	if(!cancelled){
    	    		if(verifyMd5(md5_str,absoluteFilePath)){
    	    			dispatchEvent(14, null);
    	    			// The true result reports a verified download, whatever loadLibrary
    	    			// returns.
    	    			loadLibrary(absoluteFilePath);
    	    			return true;
    	    		}else{    	    			
    	    			dispatchEvent(12, null);
    	    			return false;
    	    		}
    	    		
    	    	}else{
    	    		dispatchEvent(13, null);
    	    		return false;
    	    	}

    	    	}catch(Exception e){
    	    		e.printStackTrace();
    	    		Log.e("libManager", "down load lib error 111");	
    	    		setDownloading(false);
    	    		dispatchEvent(12, null);
    	    		return false;
    	    	}
    	    	finally {
    	    		if (is != null) {
    	    			try {
    	    				is.close();
    	    			} catch (IOException e) {
    	    				e.printStackTrace();
    	    			}
    	    		}
    	    		if (os != null) {
    	    			try {
    	    				os.close();
    	    			} catch (IOException e) {
    	    				e.printStackTrace();
    	    			}
    	    		}
    	    	}
    }
    
    /**
     * Hashes the file with Md5Util.digestFile and compares the result to the expected value,
     * ignoring case. An IOException while hashing counts as a mismatch.
     */
    protected boolean verifyMd5(String checkMd5,String watiingMd5Path){
			boolean ret = false;
	try {
			File file = new File(watiingMd5Path);	
			String fileMd5 = Md5Util.digestFile(file);
			
			if (checkMd5.equalsIgnoreCase(fileMd5)) {
                Log.d("libManager", "checkMd5 success: " + checkMd5);
                ret = true;
            } 
                else{
                Log.e("libManager", "checkMd5 fail: " + checkMd5+"fileMd5"+fileMd5);
                ret = false;
            }
			
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("libManager", "checkMd5 fail: " + checkMd5);
			ret = false;			
		}
		
			      
		return ret;
	}
    
    
    
    /**
     * Uses File.mkdir, which creates only the last path level, so storageRoot itself must already
     * exist. Returns false if either directory cannot be made.
     */
    protected boolean prepareDirs(){
    	Log.e("libManager", "file dir path: "+storageRoot);
    	final File downloadDir = new File(storageRoot+"/"+downloadDirName);    	
    	
    	if(!downloadDir.exists()){
    		if(!downloadDir.mkdir()){
    			Log.e("libManager", "can not make dir "+downloadDir.getAbsolutePath());
    			return false;    			
    		}
    	}
    	
    	final File lib_destdir = new File(storageRoot+"/"+libDirName);
    	
    	if(!lib_destdir.exists()){
    		if(!lib_destdir.mkdir()){
    			Log.e("libManager", "can not make dir "+lib_destdir.getAbsolutePath());
    			return false;    			
    		}
    	}
    	
    	return true;
    	}
    protected String getLibDir(){
    	return storageRoot+"/"+libDirName;
    	
    }
    protected String getDownloadDir(){
    	return storageRoot+"/"+downloadDirName;
    	
    }
}
