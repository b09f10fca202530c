package com.raltavo.entertainment.freeringtone.ui.ads;

/**
 * Generated view-model key-set key: marks AdsViewModel as a Hilt view model in the activity's
 * key set, under its class name (dagger.internal.LazyClassKeyMap looks classes up by getName()).
 */
public final class AdsViewModelKeySetKey {
  public static final String KEY = "com.raltavo.entertainment.freeringtone.ui.ads.AdsViewModel";

  private AdsViewModelKeySetKey() {
  }
}
