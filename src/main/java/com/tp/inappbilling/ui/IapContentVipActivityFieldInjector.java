package com.tp.inappbilling.ui;

import billing.BillingManager;
import billing.prefs.BillingPresenter;

/** Sets the injected fields of {@link IapContentVipActivity}. */
public final class IapContentVipActivityFieldInjector {
  private IapContentVipActivityFieldInjector() {
  }

  /**
   * Both setters assign lateinit fields, so they have to run before onCreate reads billingManager
   * or billingPres.
   */
  public static void injectSessionStore(IapContentVipActivity instance, BillingManager billingManager) {
    instance.billingManager = billingManager;
  }

  public static void injectAnalyticsLogger(IapContentVipActivity instance, BillingPresenter billingPres) {
    instance.billingPres = billingPres;
  }
}
