package com.raltavo.entertainment.freeringtone.ui.splash;

import app.config2.ConfigManager;
import app.lifecycle.AppLifecycleObserver;
import app.prefs2.AppPreferencesHelper;
import com.raltavo.entertainment.freeringtone.model.CommonInfo;

/** Sets SplashActivity's own injected fields; each method sets the one field of its value's type. */
public final class SplashFieldSetters {
  private SplashFieldSetters() {
  }

  /**
   * The method names do not follow the fields: the parameter type decides. Preferences here, then
   * the config manager and the lifecycle observer below.
   */
  public static void setRemoteConfig(SplashActivity instance, AppPreferencesHelper value) {
    instance.appPreferences = value;
  }

  public static void setCommonInfoCache(SplashActivity instance, ConfigManager<CommonInfo> value) {
    instance.configManager = value;
  }

  public static void setCrashReporter(SplashActivity instance, AppLifecycleObserver value) {
    instance.appLifecycleObserver = value;
  }
}
