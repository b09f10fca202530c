package com.raltavo.entertainment.freeringtone.ui.dialog;

import com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment;

import fragmentinjection.PremiumRingtonesDialog_GeneratedInjector;

/**
 * Hilt base for PremiumRingtonesDialog: the base dialog's attach builds the fragment component, and this inject
 * fills PremiumRingtonesDialog's own fields from it, once.
 */
public abstract class Hilt_PremiumRingtonesDialog extends BaseDialogFragment {
  private boolean injected = false;

  @Override
  public void inject() {
    // The flag is set first, so any further inject call, such as one from a repeated attach, does
    // nothing.
    if (!injected) {
      injected = true;
      ((PremiumRingtonesDialog_GeneratedInjector) generatedComponent()).injectPremiumRingtonesDialog((PremiumRingtonesDialog) this);
    }
  }
}
