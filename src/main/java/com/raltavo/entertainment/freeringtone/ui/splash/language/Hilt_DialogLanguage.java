package com.raltavo.entertainment.freeringtone.ui.splash.language;

import com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment;

import fragmentinjection.DialogLanguage_GeneratedInjector;

/**
 * Hilt base for DialogLanguage: the base dialog's attach builds the fragment component, and this inject
 * fills DialogLanguage's own fields from it, once.
 */
public abstract class Hilt_DialogLanguage extends BaseDialogFragment {
  /**
   * Stays true for the dialog object's life, so showing the same instance again does not inject
   * twice.
   */
  private boolean injected = false;

  @Override
  public void inject() {
    if (!injected) {
      // Set first: an injection that throws is not retried.
      injected = true;
      ((DialogLanguage_GeneratedInjector) generatedComponent()).injectDialogLanguage((DialogLanguage) this);
    }
  }
}
