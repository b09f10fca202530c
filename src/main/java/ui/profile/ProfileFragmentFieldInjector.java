package ui.profile;

import ads.AdManager;
import app.prefs2.AppPreferencesHelper;

/**
 * Sets ProfileFragment's own injected fields (the base's are set by
 * base.BaseFragmentFieldInjector); each method sets the one field of its value's type.
 */
public final class ProfileFragmentFieldInjector {
  /**
   * This class is never instantiated and holds only static setters.
   */
  private ProfileFragmentFieldInjector() {
  }

  /**
   * Writes the field directly, so the field must stay visible from this package.
   */
  public static void injectRemoteConfig(ProfileFragment instance, AppPreferencesHelper value) {
    instance.preferencesHelper = value;
  }

  public static void injectMainExecutor(ProfileFragment instance, AdManager value) {
    instance.adManager = value;
  }
}
