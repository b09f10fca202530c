package com.tp.inappbilling.ui;

import billing.BillingManager;
import billing.prefs.BillingPresenter;

/** Sets the injected fields of {@link IapCallThemeActivity}. */
public final class IapCallThemeActivityFieldInjector {
  private IapCallThemeActivityFieldInjector() {
  }

  /**
   * Each of these sets one lateinit field, so both have to run before the screen reads
   * billingManager or billingPres.
   */
  public static void injectSessionStore(IapCallThemeActivity instance, BillingManager billingManager) {
    instance.billingManager = billingManager;
  }

  public static void injectAnalyticsLogger(IapCallThemeActivity instance, BillingPresenter billingPres) {
    instance.billingPres = billingPres;
  }
}
