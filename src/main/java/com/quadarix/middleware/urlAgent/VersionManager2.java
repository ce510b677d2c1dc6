/*
 * Keeps the Lua script package in the app's files directory up to date. checkUpdate fetches
 * version info from the configured upgrade URL; on any version mismatch it downloads luas.zip,
 * verifies its MD5, unzips it into a folder named after the new version under luaDirName, deletes
 * the zip and lets installVersion validate and record it in the shared LuaConfig. When no version
 * info arrives it instead checks that the currently recorded version still passes the Lua engine's
 * CheckConf. setConfig has to be called first, since every path reads config.
 */
package com.quadarix.middleware.urlAgent;

import android.util.Log;

import com.quadarix.middleware.Core;
import com.quadarix.middleware.util.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class VersionManager2 {

	private static VersionManager2 instance = null;
	
	private VersionManager2(){}
	
	public static VersionManager2 getInstance(){
		if(instance==null){ instance = new VersionManager2();}
		return instance;
	}
	
	LuaConfig config = null;
	
	/**
	 * A package that passes CheckConf becomes current, with the previous version's folder recorded
	 * as the old version path; one that fails has its unzipped folder deleted and the config left
	 * unchanged.
	 */
	private void installVersion(String newVersion){
		String newVerPath = config.context.getFilesDir().getPath()+File.separator+
				config.luaDirName+File.separator;
		Log.i("urlAgent.VersionManager", "newVerPath = "+newVerPath+newVersion);
		boolean bResult = LuaEngineFactory.getEngine("lua").CheckConf(newVerPath+newVersion);
		Log.i("urlAgent.VersionManager", "CheckConf = "+ bResult);
		if(bResult){
			String oldVerPath = newVerPath+config.getLuaVersion();
			config.setOldVerPath(oldVerPath);
			config.setHasOldVersion(true);
			config.setLuaVersion(newVersion);
		}else{
			File destLuaDir = new File(newVerPath+newVersion);
			if(destLuaDir.exists()){
				try {
					LuaFileUtils.deleteRecursive(destLuaDir);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * check file md5 is equals to remote
	 * @param file
	 * @param remoteMd5
	 */
	private boolean checkFileMd5(String file, String remoteMd5){
		File localFile = new File(file);
		String localMd5 = null;
		
		try {
			localMd5 = Md5Util.digestFile(localFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// True only when the file exists and its digest equals the expected string exactly, so
		// letter case matters; the caller lowercases the server MD5 first.
		return (localFile.exists() && localMd5.equals(remoteMd5));
	}
	
	/**
	 * download lua packet from remote
	 * 
	 * @param downloadUrl
	 * @param filePath
	 * @param zipFileName
	 */
	private boolean downloadFile(String downloadUrl, String filePath, String zipFileName){
		boolean downloadSuccess = false;
		try {
			URL url = new URL(downloadUrl);
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			try {
			conn.connect();
			int state = conn.getResponseCode();
			// Any status below 400 counts as success, and the body is written over
			// filePath/zipFileName in 10 KB chunks; a timeout or other exception returns false.
			if(state < 400){
				/* input stream */
				InputStream inputStream = conn.getInputStream();
				try {
				
				/* output stream */
				FileOutputStream outputStream = new FileOutputStream(filePath + File.separator + zipFileName);
				try {
				
				byte[] buf = new byte[10240];
				int len = 0;
				while((len = inputStream.read(buf)) != -1){
					outputStream.write(buf, 0, len);
					outputStream.flush();
				}
				} finally {
				outputStream.close();
				}
				} finally {
				inputStream.close();
				}
				
				downloadSuccess = true;				
			}
			
			} finally {
				conn.disconnect();
			}
		}catch(SocketTimeoutException e){
			e.printStackTrace();
			Log.e("urlAgent.VersionManager", "request lua update interface timeout!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return downloadSuccess;		
	}
	
	/**
	 * unzip lua packet
	 * 
	 * @param zipFilePath
	 * @param destPath
	 */
	private boolean unzipFile(String zipFilePath, String destPath){		
		return LuaFileUtils.unzip(zipFilePath, destPath);
	}	
	public void setConfig(LuaConfig config){
		this.config = config;
	}
	public boolean update(){
		return checkUpdate();
	}
	
	public boolean checkUpdate(){
		
		/* data receive from server will store here */
		String downloadPath = config.context.getFilesDir().getPath();
		boolean bResult = false;
		
		do{
			String separator = File.separator;
			long time = Core.getTimeServer().getTimeMillis();
			// The current time from the time server is appended as tm so each request URL differs.
			String updateURL = config.upgradeUrl+"&tm="+String.valueOf(time);
			
			//request version info
			Log.i("urlAgent.VersionManager", "lua packet addr: "+updateURL);
			VersionInfo versionInfo = VersionInfo.fetch(updateURL, 5000);
			 
			
			if(versionInfo!=null){
				int result = -1;
				//compare received version with local version
				Log.i("urlAgent.VersionManager", "localVersion = "+config.getLuaVersion());
				result = versionInfo.compareVersion(config.getLuaVersion());
				
				if(result < 0){
					Log.i("urlAgent.VersionManager", "need update!");
					// Up to three downloads are tried, each followed by an MD5 check, stopping at
					// the first verified file; if all fail nothing is unzipped and false is
					// returned.
					bResult = false;
							
					/* try to make sure */
					for(int i=0; i<3; ++i){
						bResult = downloadFile(versionInfo.downUrl, downloadPath, "luas.zip");
						Log.i("urlAgent.VersionManager", "download = "+ bResult);
						if(bResult){
							bResult = checkFileMd5(downloadPath + File.separator + "luas.zip", versionInfo.md5.toLowerCase());
							Log.i("urlAgent.VersionManager", "checkFileMd5 = "+ bResult);
							if(bResult)
								break;						
						}
					}
					
					if(!bResult){
						Log.e("urlAgent.VersionManager", "invalid param! see " + config.upgradeUrl);
						
					}else{
						String zipfilePath = downloadPath+separator+"luas.zip";
						String srcLuaPath = downloadPath+separator+
										config.luaDirName+separator+versionInfo.version;
						
						// Unzip is retried up to three times; the zip is deleted only after a
						// successful unzip, and then true is returned whether or not
						// installVersion accepted the package.
						for(int i=0; i<3; ++i){
							bResult = unzipFile(zipfilePath, srcLuaPath);														
							if(bResult){								
								File update = new File(zipfilePath);
								if(update.exists()){
									update.delete();
								}
								
								installVersion(versionInfo.version);																
								bResult = true;
								break;								
							}
						}						
					}				
				}else{
					/* need not update */			
					Log.i("urlAgent.VersionManager", "no need update!");
					bResult = true;
				}
			}else{				
				/* Failed to get configurate */
				// try to load old version
				String version = config.getLuaVersion();
				// Without server info the result is whether the locally recorded version folder
				// passes CheckConf, so an installed working package still counts as success.
				String luaPath = downloadPath + separator+config.luaDirName+
									separator+version;
				Log.e("urlAgent.VersionManager", luaPath);
				
				bResult = LuaEngineFactory.getEngine("lua").CheckConf(luaPath);
				if(bResult){
					Log.i("urlAgent.VersionManager", "use local version ========>!");
					bResult = true;
				}else{
					bResult = false;
				}
								
			}
		}while(false);
	
		return bResult;
	}
}
