package com.tp.inappbilling.ui;

/** Lets the activity component inject the fields of {@link IapMainHolidayActivity}. */
public interface IapMainHolidayActivityInjector {
  /**
   * The component's entry point for filling this activity's injected fields.
   */
  void injectIapMainHolidayActivity(IapMainHolidayActivity activity);
}
