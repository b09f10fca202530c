package com.raltavo.entertainment.freeringtone.ui.detail;

import ads.AdManager;
import app.config2.ConfigManager;
import app.prefs2.AppPreferencesHelper;
import com.raltavo.entertainment.freeringtone.model.CommonInfo;

/**
 * Sets DetailFragment's own injected fields; each method sets the one field of its value's type.
 */
public final class DetailFragmentFieldInjector {
  private DetailFragmentFieldInjector() {
  }

  public static void injectRemoteConfig(DetailFragment instance, AppPreferencesHelper value) {
    // Direct field writes: preferencesHelper, adManager and configManager must stay visible to
    // this class.
    instance.preferencesHelper = value;
  }

  public static void injectMainExecutor(DetailFragment instance, AdManager value) {
    instance.adManager = value;
  }

  public static void injectCommonInfoCache(DetailFragment instance,
      ConfigManager<CommonInfo> value) {
    instance.configManager = value;
  }
}
