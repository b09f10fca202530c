package com.raltavo.entertainment.freeringtone.ui.base.fragment;

/** Hilt_BaseFragment casts its fragment component to this type to fill a BaseFragment. */
public interface BaseFragmentInjector {
  void injectBaseFragment(BaseFragment fragment);
}
