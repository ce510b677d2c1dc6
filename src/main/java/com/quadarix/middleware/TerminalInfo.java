package com.quadarix.middleware;

import android.content.Context;

/**
 * Core.getTerminalInfo supplies a DeviceInfoProvider as the default implementation.
 */
public abstract interface TerminalInfo {

  public abstract String getName();

  public abstract String getNameFrom(Context paramContext);

  public abstract String getType();

  public abstract String getVersion();

  public abstract String getVersionFrom(Context paramContext);
}
