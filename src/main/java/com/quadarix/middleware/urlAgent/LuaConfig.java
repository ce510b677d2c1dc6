/*
 * Keeps Lua script state in the private "luas" SharedPreferences: the installed version, whether
 * an old version is pending deletion, and its path. Each accessor opens the preferences again and
 * commits its write synchronously. cleanInvalidLua asks the Lua engine to validate the installed
 * version. If the check fails, it deletes the whole script directory and both preference files, so
 * the next init copies the bundled scripts again.
 */
package com.quadarix.middleware.urlAgent;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;

public class LuaConfig {
  public String upgradeUrl = "http://api.upgrade.example/upgrade/Service/component?ver=030";
  /**
   * Scripts live under filesDir/luas/<version>; ParseTask builds the same path to initialise the
   * engine.
   */
  public String luaDirName = "luas";
  public Context context = null;
  
  public LuaConfig(Context c)
  {
    this.context = c;
  }
  public String getLuaVersion(){
	  SharedPreferences luaSp = context.getSharedPreferences("luas",
              Context.MODE_PRIVATE);
	  // An empty string means no version is recorded, and cleanInvalidLua then does nothing.
	  String version =luaSp.getString("luaVersion", "");
	  return version ;
  }
  public void setLuaVersion(String version){
	  SharedPreferences luaSp = context.getSharedPreferences("luas",
              Context.MODE_PRIVATE);
	  luaSp.edit().putString("luaVersion", version).commit();
  }
  public void setHasOldVersion(boolean hasOldVerison){
	  SharedPreferences luaSp = context.getSharedPreferences("luas",
              Context.MODE_PRIVATE);
	  // The key is spelled "hasOldVerion" both here and in hasOldVersion; the two must stay
	  // identical or the flag is lost.
	  luaSp.edit().putBoolean("hasOldVerion", hasOldVerison).commit();
  }
  public void setOldVerPath(String path){
	  SharedPreferences luaSp = context.getSharedPreferences("luas",
              Context.MODE_PRIVATE);
	  luaSp.edit().putString("oldVerPath", path).commit();
  }
  public boolean hasOldVersion(){
	  SharedPreferences luaSp = context.getSharedPreferences("luas",
              Context.MODE_PRIVATE);
	  boolean oldVersion=luaSp.getBoolean("hasOldVerion", false);
	  return oldVersion ;
  }
  public String getOldVerPath(){
	  SharedPreferences luaSp = context.getSharedPreferences("luas",
              Context.MODE_PRIVATE);
	  String path=luaSp.getString("oldVerPath", "");
	  return path ;
  }
  public void cleanInvalidLua()
  {
    String verName = getLuaVersion();
    if (!verName.equals(""))
    {
      String currentLuaPath = this.context.getFilesDir().getPath() + File.separator + this.luaDirName;
      // For version "v3" this checks filesDir/luas/v3 using the shared engine from
      // LuaEngineFactory.
      boolean checkLuaConfig = LuaEngineFactory.getEngine("lua").CheckConf(currentLuaPath + File.separator + verName);
      Log.i("Version", "checkLuaConfig is-------------------->" + checkLuaConfig+ "," + verName+","+currentLuaPath);
      if (!checkLuaConfig)
      {
        // The whole luas directory is removed, including every version under it, not just the
        // invalid one.
        File luaFile = new File(currentLuaPath);
        if (luaFile.exists()) {
          try { 
        	  LuaFileUtils.deleteRecursive(luaFile);

          } catch (Exception e) {
        	  e.printStackTrace();
          } 		
        }
       
        // Deleting ScriptFileUtils.xml drops the copied flag checked by LuaFileUtils.isCopied, so
        // the bundled assets are copied again.
        File spFile = new File(this.context.getFilesDir().getParent() + "/shared_prefs/ScriptFileUtils.xml");
        if (spFile.exists())
        	spFile.delete();

        spFile = new File(this.context.getFilesDir().getParent() + "/shared_prefs/luas.xml");
        if (spFile.exists())
          spFile.delete();

      }
    }
  }
}
