package com.raltavo.entertainment.freeringtone.ui.home.ringtone;

/** The fragment component's inject method for RingFeaturedFragment. */
public interface RingFeaturedFragmentInjector {
  /**
   * Hilt_RingFeaturedFragment casts its fragment component to this before it injects.
   */
  void injectRingFeaturedFragment(RingFeaturedFragment instance);
}
