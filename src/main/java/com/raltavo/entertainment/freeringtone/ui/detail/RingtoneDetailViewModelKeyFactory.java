package com.raltavo.entertainment.freeringtone.ui.detail;

/**
 * Generated key-set value for RingtoneDetailViewModel: the key-set map only records presence, so the value is
 * always true.
 */
public final class RingtoneDetailViewModelKeyFactory {
  public static boolean provide() {
    // Only presence counts; the value is never false.
    return true;
  }

  private RingtoneDetailViewModelKeyFactory() {
  }
}
