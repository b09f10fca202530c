package com.raltavo.entertainment.freeringtone.ui.personalization;

import com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragment;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of PersonalizationFragment (written as Hilt generates it for a subclass of a Hilt
 * fragment): the component, context and view-model factory come from BaseFragment's base; this
 * class injects the screen's own fields too. The component must implement
 * PersonalizationFragmentInjector.
 */
public abstract class Hilt_PersonalizationFragment extends BaseFragment {
  /**
   * Per instance: a fragment object attached again keeps this flag, so its fields are not set
   * twice.
   */
  private boolean injected = false;

  @Override
  public void inject() {
    // Once only; the component's members injection covers BaseFragment's fields as well.
    if (!injected) {
      // Raised before the call, so a failed or re-entrant injection does not run again.
      injected = true;
      ((PersonalizationFragmentInjector) generatedComponent()).injectPersonalizationFragment(UnsafeCasts.<PersonalizationFragment>unsafeCast(this));
    }
  }
}
