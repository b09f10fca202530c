package com.raltavo.entertainment.freeringtone.ui.details.ringtone;

/**
 * Generated injector interface of DetailRingtoneFragment; the fragment component implements it.
 */
public interface DetailRingtoneFragment_GeneratedInjector {
  /**
   * Sets the fragment's injected members; the fragment component implements it.
   */
  void injectDetailRingtoneFragment(DetailRingtoneFragment detailRingtoneFragment);
}
