package com.tp.inappbilling.ui;

/** Lets the activity component inject the fields of {@link BaseIapActivity}. */
public interface IapBaseActivityInjector {
  /**
   * Called at most once per activity, from Hilt_BaseIapActivity.inject under its injected flag.
   */
  void injectIapBaseActivity(BaseIapActivity baseIapActivity);
}
