package com.raltavo.entertainment.freeringtone.ui.splash;

/** Member injection of the launcher activity; the screen component implements it. */
public interface SplashActivityInjector {
  /**
   * Called once per instance, from Hilt_SplashActivity.inject().
   */
  void injectSplashActivity(SplashActivity splashActivity);
}
