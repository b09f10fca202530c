package com.raltavo.entertainment.freeringtone.ui.home.ringtone;

import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragmentBinding;
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for RingFeaturedFragment: the context wrapping and the component manager come from
 * Hilt_BaseFragment; this injects all of RingFeaturedFragment's fields (its own and its bases')
 * once, on attach.
 */
public abstract class Hilt_RingFeaturedFragment<T extends ViewDataBinding, V extends BaseViewModel> extends BaseFragmentBinding<T, V> {
  private boolean injected = false;

  @Override
  public void inject() {
    // Flag first, then inject, so a repeated attach keeps the first fields. The cast ignores T and
    // V, so every binding and view-model pair goes through the same injector method.
    if (!injected) {
      injected = true;
      ((RingFeaturedFragmentInjector) generatedComponent()).injectRingFeaturedFragment(UnsafeCasts.<RingFeaturedFragment>unsafeCast(this));
    }
  }
}
