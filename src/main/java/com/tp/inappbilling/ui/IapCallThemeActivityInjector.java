package com.tp.inappbilling.ui;

/** Lets the activity component inject the fields of {@link IapCallThemeActivity}. */
public interface IapCallThemeActivityInjector {
  /**
   * Called from Hilt_IapCallThemeActivity.inject, at most once per activity, during
   * super.onCreate.
   */
  void injectIapCallThemeActivity(IapCallThemeActivity activity);
}
