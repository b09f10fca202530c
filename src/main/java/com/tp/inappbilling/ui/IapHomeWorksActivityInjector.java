package com.tp.inappbilling.ui;

/** Lets the activity component inject the fields of {@link IapHomeWorksActivity}. */
public interface IapHomeWorksActivityInjector {
  /**
   * Called from Hilt_IapHomeWorksActivity.inject, at most once per activity, during
   * super.onCreate.
   */
  void injectIapHomeWorksActivity(IapHomeWorksActivity activity);
}
