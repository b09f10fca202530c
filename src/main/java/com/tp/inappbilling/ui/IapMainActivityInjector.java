package com.tp.inappbilling.ui;

/** Lets the activity component inject the fields of {@link IapMainActivity}. */
public interface IapMainActivityInjector {
  /**
   * The component's entry point for filling this activity's injected fields.
   */
  void injectIapMainActivity(IapMainActivity activity);
}
