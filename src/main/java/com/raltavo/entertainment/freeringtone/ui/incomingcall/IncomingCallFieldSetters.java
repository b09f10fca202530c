package com.raltavo.entertainment.freeringtone.ui.incomingcall;

import ads.AdManager;

/**
 * Generated member setter of IncomingCallActivity: writes its injected AdManager field.
 */
public final class IncomingCallFieldSetters {
  public static void setIncomingCallDeps(IncomingCallActivity instance, AdManager adManager) {
    // Plain field write. The field is lateinit, so this must run before anything reads adManager.
    instance.adManager = adManager;
  }

  private IncomingCallFieldSetters() {
  }
}
