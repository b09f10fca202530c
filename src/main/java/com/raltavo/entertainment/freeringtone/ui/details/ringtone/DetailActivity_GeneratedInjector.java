package com.raltavo.entertainment.freeringtone.ui.details.ringtone;

/**
 * Generated injector interface of the earlier version's DetailActivity; the activity component
 * implements it.
 */
public interface DetailActivity_GeneratedInjector {
  /**
   * Sets the activity's injected members; the activity component implements it.
   */
  void injectDetailActivity(DetailActivity detailActivity);
}
