package com.raltavo.entertainment.freeringtone;

/** Data binding field ids: the layouts bind no observable fields, so only _all is used. */
public class BR {
  /**
   * Id 0 means every bound field at once.
   */
  public static final int _all = 0;
}
