package app.permission;

import app.prefs2.AppPreferencesHelper;

/** Sets ExplainPermissionDialog's injected field, the one of its value's type. */
public final class ExplainPermissionDialogFieldInjector {
  private ExplainPermissionDialogFieldInjector() {
  }

  /**
   * Despite its name, this sets preferencesHelper.
   */
  public static void injectRemoteConfig(ExplainPermissionDialog instance, AppPreferencesHelper value) {
    instance.preferencesHelper = value;
  }
}
