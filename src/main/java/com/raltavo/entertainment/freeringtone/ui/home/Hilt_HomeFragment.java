package com.raltavo.entertainment.freeringtone.ui.home;

import com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragment;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for HomeFragment: the context wrapping and the component manager come from
 * Hilt_BaseFragment; this injects all of HomeFragment's fields (its own and BaseFragment's) once,
 * on attach.
 */
public abstract class Hilt_HomeFragment extends BaseFragment {
  private boolean injected = false;

  @Override
  public void inject() {
    // Runs once. The cast assumes this is a HomeFragment, and any other subclass would fail when
    // the injector is called.
    if (!injected) {
      injected = true;
      ((HomeFragmentInjector) generatedComponent()).injectHomeFragment(UnsafeCasts.<HomeFragment>unsafeCast(this));
    }
  }
}
