package com.tp.inappbilling.ui;

/** Lets the activity component inject the fields of {@link IapContentVipActivity}. */
public interface IapContentVipActivityInjector {
  /**
   * Called from Hilt_IapContentVipActivity.inject, at most once per activity, during
   * super.onCreate.
   */
  void injectIapContentVipActivity(IapContentVipActivity activity);
}
