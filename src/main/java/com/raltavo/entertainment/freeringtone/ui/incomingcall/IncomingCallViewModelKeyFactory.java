package com.raltavo.entertainment.freeringtone.ui.incomingcall;

/**
 * Generated key-set value for IncomingCallViewModel: the key-set map only records presence, so the value is
 * always true.
 */
public final class IncomingCallViewModelKeyFactory {
  /**
   * The value carries no meaning; only the key's presence marks the view model.
   */
  public static boolean provide() {
    return true;
  }

  private IncomingCallViewModelKeyFactory() {
  }
}
