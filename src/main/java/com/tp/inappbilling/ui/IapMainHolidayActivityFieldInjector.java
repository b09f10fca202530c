package com.tp.inappbilling.ui;

import billing.BillingManager;
import billing.prefs.BillingPresenter;

/** Sets the injected fields of {@link IapMainHolidayActivity}. */
public final class IapMainHolidayActivityFieldInjector {
  private IapMainHolidayActivityFieldInjector() {
  }

  /**
   * Writes the given BillingManager into the activity's billingManager field; a null instance
   * throws.
   */
  public static void injectSessionStore(IapMainHolidayActivity instance, BillingManager billingManager) {
    instance.billingManager = billingManager;
  }

  public static void injectAnalyticsLogger(IapMainHolidayActivity instance, BillingPresenter billingPres) {
    instance.billingPres = billingPres;
  }
}
