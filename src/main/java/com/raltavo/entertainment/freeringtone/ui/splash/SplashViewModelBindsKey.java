package com.raltavo.entertainment.freeringtone.ui.splash;

/**
 * Generated view-model map key: SplashViewModel's provider is bound in the component's view-model map
 * under its class name (dagger.internal.LazyClassKeyMap looks classes up by getName()).
 */
public final class SplashViewModelBindsKey {
  /**
   * Must equal SplashViewModel's getName(); moving or renaming the class without this string
   * breaks the lookup.
   */
  public static final String KEY = "com.raltavo.entertainment.freeringtone.ui.splash.SplashViewModel";

  private SplashViewModelBindsKey() {
  }
}
