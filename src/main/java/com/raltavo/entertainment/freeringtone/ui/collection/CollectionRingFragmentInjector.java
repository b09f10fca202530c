package com.raltavo.entertainment.freeringtone.ui.collection;

/**
 * The fragment component's inject method for CollectionRingFragment.
 */
public interface CollectionRingFragmentInjector {
  /**
   * Sets CollectionRingFragment's members, including those declared in BaseFragment.
   */
  void injectCollectionRingFragment(CollectionRingFragment instance);
}
