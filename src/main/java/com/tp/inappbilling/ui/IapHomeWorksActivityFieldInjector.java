package com.tp.inappbilling.ui;

import billing.BillingManager;
import billing.prefs.BillingPresenter;

/** Sets the injected fields of {@link IapHomeWorksActivity}. */
public final class IapHomeWorksActivityFieldInjector {
  private IapHomeWorksActivityFieldInjector() {
  }

  /**
   * Both setters assign lateinit fields, so they have to run before onCreate reads billingManager
   * or billingPres.
   */
  public static void injectSessionStore(IapHomeWorksActivity instance, BillingManager billingManager) {
    instance.billingManager = billingManager;
  }

  public static void injectAnalyticsLogger(IapHomeWorksActivity instance, BillingPresenter billingPres) {
    instance.billingPres = billingPres;
  }
}
