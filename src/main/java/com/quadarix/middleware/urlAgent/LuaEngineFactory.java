/*
 * Returns the shared Lua engine for type "lua" in any letter case, and null for any other type.
 */
package com.quadarix.middleware.urlAgent;

import com.quadarix.middleware.urlAgent.luaModule.LuaEngine;

public class LuaEngineFactory
{
  public static LuaEngineApi getEngine(String type)
  {
    if (type.equalsIgnoreCase("lua"))
    {
      return LuaEngine.GetInstance();
    }
    return null;
  }
}
