package com.raltavo.entertainment.freeringtone.ui.collapsible;

/**
 * Entry point that Hilt_CongratulationActivity casts its activity component to.
 */
public interface CongratulationActivityInjector {
  /**
   * Sets the activity's injected members; Hilt_CongratulationActivity.inject calls it at most
   * once.
   */
  void injectCongratulationActivity(CongratulationActivity congratulationActivity);
}
