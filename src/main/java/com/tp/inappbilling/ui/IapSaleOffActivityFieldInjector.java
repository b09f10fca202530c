package com.tp.inappbilling.ui;

import billing.BillingManager;
import billing.prefs.BillingPresenter;

/** Sets the injected fields of {@link IapSaleOffActivity}. */
public final class IapSaleOffActivityFieldInjector {
  private IapSaleOffActivityFieldInjector() {
  }

  /**
   * Writes the given BillingManager into the activity's billingManager field; a null instance
   * throws.
   */
  public static void injectSessionStore(IapSaleOffActivity instance, BillingManager billingManager) {
    instance.billingManager = billingManager;
  }

  public static void injectAnalyticsLogger(IapSaleOffActivity instance, BillingPresenter billingPres) {
    instance.billingPres = billingPres;
  }
}
