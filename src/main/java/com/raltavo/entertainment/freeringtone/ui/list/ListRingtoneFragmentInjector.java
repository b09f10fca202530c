package com.raltavo.entertainment.freeringtone.ui.list;

/**
 * The fragment component's inject method for ListRingtoneFragment.
 */
public interface ListRingtoneFragmentInjector {
  /**
   * Hilt_ListRingtoneFragment casts its fragment component to this before injecting.
   */
  void injectListRingtoneFragment(ListRingtoneFragment instance);
}
