package com.raltavo.entertainment.freeringtone.ui.detail;

import app.config2.ConfigManager;
import app.prefs2.AppPreferencesHelper;
import com.raltavo.entertainment.freeringtone.model.CommonInfo;

/**
 * Sets DetailActivity's own injected fields; each method sets the one field of its value's type.
 */
public final class DetailActivityFieldInjector {
  private DetailActivityFieldInjector() {
  }

  public static void injectRemoteConfig(DetailActivity instance, AppPreferencesHelper value) {
    // Direct field write: appPreferences must stay public, as a lateinit property's field is.
    instance.appPreferences = value;
  }

  public static void injectCommonInfoCache(DetailActivity instance,
      ConfigManager<CommonInfo> value) {
    // Writes configManager; the same visibility rule applies.
    instance.configManager = value;
  }
}
