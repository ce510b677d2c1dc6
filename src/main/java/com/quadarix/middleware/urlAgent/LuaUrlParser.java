/*
 * Singleton gate for Lua-based URL parsing. init copies the bundled scripts once and gives the
 * config to VersionManager2 and ParserManager. refreshLuaReady stores the result of
 * VersionManager2.update. parse sends work to ParserManager only while that flag is true;
 * otherwise it returns an error string. getInstance is not synchronized.
 */
package com.quadarix.middleware.urlAgent;

import android.util.Log;

public class LuaUrlParser {
 private static LuaUrlParser instance = null;
 private LuaUrlParser(){
	 luaReady = false; 
 }
 
	private boolean luaReady = false;
 public static LuaUrlParser getInstance()
 {
   if (instance == null)
   {
     instance = new LuaUrlParser();
   }

   return instance;
 }

 public String parse(String url, int timeoutMs, int parseType)
 {
	 String result = "";
	 if(luaReady)
     result = ParserManager.getInstance().parseUrl(url, timeoutMs,parseType);
	   else{
		  
		   result = "err#errno:0107#lua not ready";
		   Log.e("parse result:", result);
          }
   return result;
}
 public void init(LuaConfig lc)
 {
	   
     // Runs only until the "hasLuas" flag has been recorded, so later launches skip the copy
     // unless cleanInvalidLua removed the preference file.
     if(!LuaFileUtils.isCopied(lc.context,"hasLuas"))
      	LuaFileUtils.copyAndMark(lc.context, "moretv_cfg/lua_config.xml", "hasLuas");
	     VersionManager2.getInstance().setConfig(lc);
	     ParserManager.getInstance().setConfig(lc);
    
 }
 
  public void refreshLuaReady() {
	
	  luaReady = VersionManager2.getInstance().update();
	}
}
