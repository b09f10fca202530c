package com.raltavo.entertainment.freeringtone.ui.detail;

/**
 * Generated view-model map key: RingtoneDetailViewModel's provider is bound in the component's view-model map
 * under its class name (dagger.internal.LazyClassKeyMap looks classes up by getName()).
 */
public final class RingtoneDetailViewModelBindsKey {
  /**
   * Must equal the bound class's getName() exactly, or the map lookup misses.
   */
  public static final String KEY = "com.raltavo.entertainment.freeringtone.ui.detail.DetailViewModel";

  private RingtoneDetailViewModelBindsKey() {
  }
}
