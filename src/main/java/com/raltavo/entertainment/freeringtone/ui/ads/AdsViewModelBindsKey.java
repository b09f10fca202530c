package com.raltavo.entertainment.freeringtone.ui.ads;

/**
 * Generated view-model map key: AdsViewModel's provider is bound in the component's view-model map
 * under its class name (dagger.internal.LazyClassKeyMap looks classes up by getName()).
 */
public final class AdsViewModelBindsKey {
  public static final String KEY = "com.raltavo.entertainment.freeringtone.ui.ads.AdsViewModel";

  private AdsViewModelBindsKey() {
  }
}
