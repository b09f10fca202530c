package com.raltavo.entertainment.freeringtone.ui.splash;

/**
 * Generated view-model key-set key: marks SplashViewModel as a Hilt view model in the activity's
 * key set, under its class name (dagger.internal.LazyClassKeyMap looks classes up by getName()).
 */
public final class SplashViewModelKeySetKey {
  /**
   * Same string as SplashViewModelBindsKey.KEY; both must follow the class name.
   */
  public static final String KEY = "com.raltavo.entertainment.freeringtone.ui.splash.SplashViewModel";

  private SplashViewModelKeySetKey() {
  }
}
