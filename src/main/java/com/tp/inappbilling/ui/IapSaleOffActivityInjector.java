package com.tp.inappbilling.ui;

/** Lets the activity component inject the fields of {@link IapSaleOffActivity}. */
public interface IapSaleOffActivityInjector {
  /**
   * The component's entry point for filling this activity's injected fields.
   */
  void injectIapSaleOffActivity(IapSaleOffActivity activity);
}
