/*
 * Singleton that runs at most one current ParseTask. parseUrl cancels the previous task, starts a
 * new one, and waits outside the lock for its result or timeout. config is set through setConfig
 * and read directly by ParseTask.
 */
package com.quadarix.middleware.urlAgent;

public class ParserManager {
	private static ParserManager instance = null;	
	public LuaConfig config = null;
	ParseTask currentTask = null ;
	private ParserManager()
	{

	}
	
	public static ParserManager getInstance()
	{
		if (instance == null)
		{
			instance = new ParserManager();
		}
			
		return instance;
	}
	
	public String parseUrl(String url, int timeoutMs, int parseType)
	{
		String result = "";
		
		ParseTask task = null;
		
		synchronized (this)
		{
			if (currentTask !=null )
			{
				currentTask.stop();
			}
			
			currentTask = new ParseTask(url, timeoutMs,parseType);
			
			task = currentTask;
			task.start();
		}
		
		// Because waiting happens outside the lock, a concurrent call can cancel this task;
		// waitForResult then returns false and this call returns "".
		if (task.waitForResult())
		{
		  result = task.getResult();
		}
		
		synchronized (this)
		{
		  currentTask = null;
		}
		
		return result;
	}
	
	public void setConfig(LuaConfig config)
	{
		this.config = config;
	}
}
