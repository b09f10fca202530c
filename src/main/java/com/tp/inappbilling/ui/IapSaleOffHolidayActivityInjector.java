package com.tp.inappbilling.ui;

/** Lets the activity component inject the fields of {@link IapSaleOffHolidayActivity}. */
public interface IapSaleOffHolidayActivityInjector {
  /**
   * The component's entry point for filling this activity's injected fields.
   */
  void injectIapSaleOffHolidayActivity(IapSaleOffHolidayActivity activity);
}
