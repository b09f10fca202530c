package com.raltavo.entertainment.freeringtone.ui.collection;

import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragmentBinding;
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt's generated base of CollectionRingFragment. Its base chain is already an entry point (Hilt_BaseFragment
 * owns the component context), so only the inject step is its own: once, through
 * CollectionRingFragmentInjector, which also sets the fields inherited from BaseFragment.
 */
public abstract class Hilt_CollectionRingFragment<T extends ViewDataBinding, V extends BaseViewModel> extends BaseFragmentBinding<T, V> {
  private boolean injected = false;

  /**
   * Replaces the base chain's inject, so the fragment is injected through its own entry point.
   */
  @Override
  public void inject() {
    if (!injected) {
      // Set first; later attaches skip injection because the fields already hold their values.
      injected = true;
      ((CollectionRingFragmentInjector) generatedComponent()).injectCollectionRingFragment(UnsafeCasts.<CollectionRingFragment>unsafeCast(this));
    }
  }
}
