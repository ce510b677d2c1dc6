/*
 * Script engine contract: Init loads a script directory, CheckConf validates one, and PaserPage
 * parses a URL within a timeout.
 */
package com.quadarix.middleware.urlAgent;

public abstract interface LuaEngineApi
{
  public abstract boolean Init(String paramString);

  public abstract void SetAppInfo(String paramString1, String paramString2);

  public abstract String PaserPage(String paramString, int paramInt);

  public abstract boolean CheckConf(String paramString);
}
