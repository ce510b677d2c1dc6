/*
 * Runs one parse on its own thread, handing the result back through wait/notify on the task's
 * monitor. start spawns the thread, and run uses the Lua engine for parseType 1 or FlowParser
 * otherwise. The worker stores its result under the monitor, and waitForResult blocks for up to
 * the timeout. stop marks the task cancelled, so its result is discarded and waiters wake at once.
 */
package com.quadarix.middleware.urlAgent;

import com.quadarix.middleware.util.BuildInfo;

import android.util.Log;

import java.io.File;

public class ParseTask implements Runnable{
	private String url  = "";
	/**
	 * Used when the constructor gets a timeout of zero or less; it is also the limit passed to
	 * PaserPage.
	 */
	private int timeout = 15000;
	private boolean finished = false;
	private boolean cancelled = false;
	private String result = "";
	private int parseType = 1;
	
	public ParseTask(String url, int timeoutMs,int parseType)
	{
		this.url = url;
		this.parseType = parseType;
		if (timeoutMs > 0)
		{
			this.timeout = timeoutMs;
		}
	}
	private void runLuaParse()
	{		
		LuaEngineApi le = LuaEngineFactory.getEngine("lua");
		String parserResult = "";
		if(le != null && ParserManager.getInstance().config!=null)
		{
		String initPath = "";
			// The lock is on the class because the engine is one shared instance. Old-version
			// cleanup and Init are serialized across tasks, while PaserPage runs outside the lock.
			synchronized(ParseTask.class){
		        if(ParserManager.getInstance().config.hasOldVersion()){
		        	String oldPaht=ParserManager.getInstance().config.getOldVerPath();
		        	File oldLua = new File(oldPaht);
		        boolean delOldDir=false;
					if(oldLua.exists()){
						try {
							delOldDir = LuaFileUtils.deleteRecursive(oldLua);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The flag is cleared only when deletion reports success. If the old directory
					// is already gone, deleteRecursive returns false and the flag stays set.
					if(delOldDir)
						ParserManager.getInstance().config.setHasOldVersion(false);
		        	
		        }
		    
		    
			 initPath = ParserManager.getInstance().config.context.getFilesDir().getPath() 
					+ File.separator 
					+ ParserManager.getInstance().config.luaDirName 
					+ File.separator 
					+ ParserManager.getInstance().config.getLuaVersion();
			if(le.Init(initPath))
			{				
				le.SetAppInfo("LUA_ARCHITECTURE_3.0.0_ADVINCED", BuildInfo.getModel());
			}
		}
			
			parserResult = le.PaserPage(url, timeout);
			Log.i("Parser", "initPath---------->" + initPath);
			Log.i("Parser", "parserResult---------->" + parserResult);
		}
		
		// The task is marked finished even when no engine or config was available, in which case
		// the result is empty. After a cancel the result is dropped, but notify still wakes any
		// waiter.
		synchronized(this)
		{
			if (!cancelled)
			{
				finished = true;
				result = parserResult;				
			}
			this.notify();
		}
		
	}
	/**解析流程-
	 * 1、返回流程  
	 * 2、直传流程  playFlag=1；
	 */
	private void runFlowParse(){
     String parserResult = new FlowParser().parseFlow(url,0,0);

		synchronized(this)
		{
			if (!cancelled)
			{
				finished = true;
				result = parserResult;				
			}
			this.notify();
		}
	
	}
	
	public void start()
	{
		Log.i("Parser", "Start -------->");
		synchronized(this)
		{
			if (!cancelled)
			{
				new Thread(this, "UrlParser_thread").start();
			}
		}
	}
	
	public void stop()
	{
		Log.i("Parser", "Stop -------->");
		synchronized(this)
		{
			cancelled = true;
			this.notify();
		}
	}
	
	public boolean waitForResult()
	{
        Log.i("Parser", "WaitForResult -------->");
		boolean wait = false;
		synchronized(this)
		{
			if (!cancelled)
			{
				try 
				{
					// Skipping wait when the worker already finished avoids blocking the full
					// timeout. After a timeout, finished is still false, so the method returns
					// false.
					if (!finished)
						this.wait(this.timeout);
					if (!cancelled)
					{
						wait = finished;
					}
				} 
				catch (InterruptedException e) 
				{
					e.printStackTrace();
				} 
			}
		}
		Log.i("Parser", "WaitForResult end -------->");
		return wait;
	}
	
	public String getResult()
	{
		String r = "";
		synchronized(this)
		{
			// Returns an empty string unless the worker finished and the task was not cancelled.
			if (!cancelled && finished)
			{
				r = result;
			}
		}
		
		return r;
	}

	@Override
	public void run() {
        Log.i("Parser", "run -------->");
        System.out.println("run..parsetype:"+parseType);
		if(parseType==1)
		 runLuaParse();
		else
			runFlowParse();
		Log.i("Parser", "run end -------->");
	}

}
