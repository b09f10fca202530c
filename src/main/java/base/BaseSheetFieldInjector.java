package base;

import app.prefs2.AppPreferencesHelper;
import billing.BillingManager;
import billing.prefs.BillingPresenter;

/**
 * Sets the fields of the sheets' and dialogs' common base, base.DataBindingFragmentBase; each
 * method sets the one field of its value's type.
 */
public final class BaseSheetFieldInjector {
  /**
   * Holds only static setters, so it is never instantiated.
   */
  private BaseSheetFieldInjector() {
  }

  /**
   * These lateinit fields throw if they are read before their setter has run.
   */
  public static void injectRemoteConfig(DataBindingFragmentBase<?> instance,
      AppPreferencesHelper value) {
    instance.appPreferencesHelperBase = value;
  }

  /**
   * Writes the Base-suffixed field of DataBindingFragmentBase.
   */
  public static void injectSessionStore(DataBindingFragmentBase<?> instance, BillingManager value) {
    instance.billingManagerBase = value;
  }

  public static void injectAnalyticsLogger(DataBindingFragmentBase<?> instance,
      BillingPresenter value) {
    instance.billingPresenterBase = value;
  }
}
