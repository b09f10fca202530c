package com.tp.inappbilling.ui;

import billing.BillingManager;
import billing.prefs.BillingPresenter;

/** Sets the injected fields of {@link IapTryFreeActivity}. */
public final class IapTryFreeActivityFieldInjector {
  private IapTryFreeActivityFieldInjector() {
  }

  /**
   * Writes the given BillingManager into the activity's billingManager field; a null instance
   * throws.
   */
  public static void injectSessionStore(IapTryFreeActivity instance, BillingManager billingManager) {
    instance.billingManager = billingManager;
  }

  public static void injectAnalyticsLogger(IapTryFreeActivity instance, BillingPresenter billingPres) {
    instance.billingPres = billingPres;
  }
}
