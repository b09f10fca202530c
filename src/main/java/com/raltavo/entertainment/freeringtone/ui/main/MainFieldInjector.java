package com.raltavo.entertainment.freeringtone.ui.main;

import ads.AdManager;
import app.config2.ConfigManager;
import app.prefs2.AppPreferencesHelper;
import app.tracking.EventTracker;
import com.raltavo.entertainment.freeringtone.model.CommonInfo;

/**
 * Sets MainActivity's injected fields; each method sets the one field of its value's type (the
 * preferences, tracker and ad manager fields are the ones MainActivity has from base.BaseActivity).
 */
public final class MainFieldInjector {
  /**
   * Only static setters; never instantiated.
   */
  private MainFieldInjector() {
  }

  /**
   * The method names do not follow the fields: each setter's parameter type decides which field it
   * fills. Here it is the preferences helper.
   */
  public static void injectRemoteConfig(MainActivity instance, AppPreferencesHelper value) {
    instance.preferencesHelper = value;
  }

  public static void injectJsonConverter(MainActivity instance, EventTracker value) {
    instance.eventTracker = value;
  }

  public static void injectMainExecutor(MainActivity instance, AdManager value) {
    instance.adManager = value;
  }

  public static void injectCommonInfoCache(MainActivity instance, ConfigManager<CommonInfo> value) {
    instance.configManager = value;
  }

  /**
   * The string is stored as given; a null stays null.
   */
  public static void injectApiSecret(MainActivity instance, String value) {
    instance.apiSecret = value;
  }
}
