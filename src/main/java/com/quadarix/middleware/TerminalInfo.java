/*
 * Device identity the middleware reports: model, serial, display version and MAC addresses.
 */
package com.quadarix.middleware;

import android.content.Context;

public abstract interface TerminalInfo {

  public abstract String getModel();

  public abstract String getMacAddress(Context paramContext);

  public abstract String getSerial();

  public abstract String getDisplayVersion();

  public abstract String getWifiMacAddress(Context paramContext);
}
