package com.raltavo.entertainment.freeringtone.ui.detail;

/**
 * Generated injector interface of DetailActivity; the activity component implements it.
 */
public interface DetailActivityInjector {
  /**
   * Called from Hilt_DetailActivity.inject, at most once per activity.
   */
  void injectDetailActivity(DetailActivity detailActivity);
}
