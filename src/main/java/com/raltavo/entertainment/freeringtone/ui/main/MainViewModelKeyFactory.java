package com.raltavo.entertainment.freeringtone.ui.main;

/**
 * Generated key-set value for MainViewModel: the key-set map only records presence, so the value is
 * always true.
 */
public final class MainViewModelKeyFactory {
  /**
   * Only the key's presence in the set counts; false is never returned.
   */
  public static boolean provide() {
    return true;
  }

  private MainViewModelKeyFactory() {
  }
}
