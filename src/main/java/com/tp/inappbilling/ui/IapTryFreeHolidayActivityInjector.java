package com.tp.inappbilling.ui;

/** Lets the activity component inject the fields of {@link IapTryFreeHolidayActivity}. */
public interface IapTryFreeHolidayActivityInjector {
  /**
   * The component's entry point for filling this activity's injected fields.
   */
  void injectIapTryFreeHolidayActivity(IapTryFreeHolidayActivity activity);
}
