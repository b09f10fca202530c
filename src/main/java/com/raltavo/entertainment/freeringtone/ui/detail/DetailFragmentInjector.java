package com.raltavo.entertainment.freeringtone.ui.detail;

/**
 * Generated injector interface of DetailFragment; the fragment component implements it and
 * DetailFragmentBase (DetailFragment's Hilt base) calls it once on attach.
 */
public interface DetailFragmentInjector {
  /**
   * Also covers members declared in DetailFragment's base classes.
   */
  void injectDetailFragment(DetailFragment detailFragment);
}
