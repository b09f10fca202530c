package com.raltavo.entertainment.freeringtone.ui.detail;

/**
 * Generated view-model key-set key: marks RingtoneDetailViewModel as a Hilt view model in the activity's
 * key set, under its class name (dagger.internal.LazyClassKeyMap looks classes up by getName()).
 */
public final class RingtoneDetailViewModelKeySetKey {
  /**
   * Must equal the bound class's getName() exactly, or the key-set lookup misses.
   */
  public static final String KEY = "com.raltavo.entertainment.freeringtone.ui.detail.DetailViewModel";

  private RingtoneDetailViewModelKeySetKey() {
  }
}
