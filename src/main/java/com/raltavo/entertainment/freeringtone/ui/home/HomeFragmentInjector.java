package com.raltavo.entertainment.freeringtone.ui.home;

/** The fragment component's inject method for the earlier version's HomeFragment. */
public interface HomeFragmentInjector {
  /**
   * The fragment component implements this, and Hilt_HomeFragment casts its component to it.
   */
  void injectHomeFragment(HomeFragment instance);
}
