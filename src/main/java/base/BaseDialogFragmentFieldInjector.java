package base;

import app.prefs2.AppPreferencesHelper;

/**
 * Sets the one field of base.BaseDialogFragment that the graph fills: the preferences of its
 * common base, base.DataBindingFragmentBase.
 */
public final class BaseDialogFragmentFieldInjector {
  private BaseDialogFragmentFieldInjector() {
  }

  /**
   * Writes the preferences field declared in DataBindingFragmentBase; it is the only field this
   * class sets.
   */
  public static void injectRemoteConfig(BaseDialogFragment instance, AppPreferencesHelper value) {
    instance.appPreferencesHelperBase = value;
  }
}
