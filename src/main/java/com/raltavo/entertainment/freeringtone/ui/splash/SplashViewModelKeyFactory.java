package com.raltavo.entertainment.freeringtone.ui.splash;

/**
 * Generated key-set value for SplashViewModel: the key-set map only records presence, so the value is
 * always true.
 */
public final class SplashViewModelKeyFactory {
  /**
   * Only presence in the key set counts; false is never returned.
   */
  public static boolean provide() {
    return true;
  }

  private SplashViewModelKeyFactory() {
  }
}
