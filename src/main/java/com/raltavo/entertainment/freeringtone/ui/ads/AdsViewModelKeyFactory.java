package com.raltavo.entertainment.freeringtone.ui.ads;

/**
 * Generated key-set value for AdsViewModel: the key-set map only records presence, so the value is
 * always true.
 */
public final class AdsViewModelKeyFactory {
  public static boolean provide() {
    return true;
  }

  private AdsViewModelKeyFactory() {
  }
}
