package com.tp.inappbilling.ui;

import billing.BillingManager;
import billing.prefs.BillingPresenter;

/** Sets the injected fields of {@link IapMainActivity}. */
public final class IapMainActivityFieldInjector {
  private IapMainActivityFieldInjector() {
  }

  /**
   * Writes the given BillingManager into the activity's billingManager field; a null instance
   * throws.
   */
  public static void injectSessionStore(IapMainActivity instance, BillingManager billingManager) {
    instance.billingManager = billingManager;
  }

  public static void injectAnalyticsLogger(IapMainActivity instance, BillingPresenter billingPres) {
    instance.billingPres = billingPres;
  }
}
