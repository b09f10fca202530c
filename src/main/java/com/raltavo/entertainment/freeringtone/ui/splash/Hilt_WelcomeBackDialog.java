package com.raltavo.entertainment.freeringtone.ui.splash;

import com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment;

import fragmentinjection.WelcomeBackDialog_GeneratedInjector;

/**
 * Hilt base for WelcomeBackDialog: the base dialog's attach builds the fragment component, and this inject
 * fills WelcomeBackDialog's own fields from it, once.
 */
public abstract class Hilt_WelcomeBackDialog extends BaseDialogFragment {
  /**
   * Kept for the life of this dialog object; a re-shown instance is not injected again.
   */
  private boolean injected = false;

  @Override
  public void inject() {
    if (!injected) {
      // Raised before the call, so a throwing injection is not repeated.
      injected = true;
      ((WelcomeBackDialog_GeneratedInjector) generatedComponent()).injectWelcomeBackDialog((WelcomeBackDialog) this);
    }
  }
}
