package com.tp.inappbilling.ui;

/** Lets the activity component inject the fields of {@link IapTryFreeActivity}. */
public interface IapTryFreeActivityInjector {
  /**
   * The component's entry point for filling this activity's injected fields.
   */
  void injectIapTryFreeActivity(IapTryFreeActivity activity);
}
