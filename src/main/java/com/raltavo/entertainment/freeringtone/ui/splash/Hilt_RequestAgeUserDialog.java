package com.raltavo.entertainment.freeringtone.ui.splash;

import com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment;

import fragmentinjection.RequestAgeUserDialog_GeneratedInjector;

/**
 * Hilt base for RequestAgeUserDialog: the base dialog's attach builds the fragment component, and this inject
 * fills RequestAgeUserDialog's own fields from it, once.
 */
public abstract class Hilt_RequestAgeUserDialog extends BaseDialogFragment {
  /**
   * Stays true for the dialog object's life, so showing the same instance again does not inject
   * twice.
   */
  private boolean injected = false;

  @Override
  public void inject() {
    if (!injected) {
      // Set first: a failed injection is not attempted again.
      injected = true;
      ((RequestAgeUserDialog_GeneratedInjector) generatedComponent()).injectRequestAgeUserDialog((RequestAgeUserDialog) this);
    }
  }
}
