package com.quadarix.middleware;

import android.content.Context;

/**
 * Core.getTerminalInfo supplies a DeviceInfoProvider as the default implementation.
 */
public abstract interface TerminalInfo {

  public abstract String getModel();

  public abstract String getName(Context paramContext);

  public abstract String getBrand();

  public abstract String getVendor();

  public abstract String getCode(Context paramContext);
}
