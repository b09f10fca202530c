package com.raltavo.entertainment.freeringtone.ui.search.ringtone;

/**
 * The fragment component's inject method for SearchRingtoneFragment.
 */
public interface SearchRingtoneFragmentInjector {
  /**
   * Also fills the fields declared in BaseFragment; subclasses need no second call.
   */
  void injectSearchRingtoneFragment(SearchRingtoneFragment instance);
}
