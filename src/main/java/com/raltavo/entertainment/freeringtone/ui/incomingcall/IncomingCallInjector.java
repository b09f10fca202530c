package com.raltavo.entertainment.freeringtone.ui.incomingcall;

/**
 * Entry point that Hilt_IncomingCallActivity casts its activity component to.
 */
public interface IncomingCallInjector {
  /**
   * Sets the activity's injected fields. Hilt_IncomingCallActivity.inject calls it once.
   */
  void injectIncomingCallActivity(IncomingCallActivity incomingCallActivity);
}
