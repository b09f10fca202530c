package com.tp.inappbilling.ui;

import billing.BillingManager;
import billing.prefs.BillingPresenter;

/** Sets the injected fields of {@link IapSaleOffHolidayActivity}. */
public final class IapSaleOffHolidayActivityFieldInjector {
  private IapSaleOffHolidayActivityFieldInjector() {
  }

  /**
   * Writes the given BillingManager into the activity's billingManager field; a null instance
   * throws.
   */
  public static void injectSessionStore(IapSaleOffHolidayActivity instance, BillingManager billingManager) {
    instance.billingManager = billingManager;
  }

  public static void injectAnalyticsLogger(IapSaleOffHolidayActivity instance, BillingPresenter billingPres) {
    instance.billingPres = billingPres;
  }
}
