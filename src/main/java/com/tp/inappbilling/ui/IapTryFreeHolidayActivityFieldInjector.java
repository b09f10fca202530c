package com.tp.inappbilling.ui;

import billing.BillingManager;
import billing.prefs.BillingPresenter;

/** Sets the injected fields of {@link IapTryFreeHolidayActivity}. */
public final class IapTryFreeHolidayActivityFieldInjector {
  private IapTryFreeHolidayActivityFieldInjector() {
  }

  /**
   * Writes the given BillingManager into the activity's billingManager field; a null instance
   * throws.
   */
  public static void injectSessionStore(IapTryFreeHolidayActivity instance, BillingManager billingManager) {
    instance.billingManager = billingManager;
  }

  public static void injectAnalyticsLogger(IapTryFreeHolidayActivity instance, BillingPresenter billingPres) {
    instance.billingPres = billingPres;
  }
}
