package com.raltavo.entertainment.freeringtone.ui.dialog;

import com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment;

import fragmentinjection.RingtoneDownloadSuccessDialog_GeneratedInjector;

/**
 * Hilt base for RingtoneDownloadSuccessDialog: the base dialog's attach builds the fragment component, and this inject
 * fills RingtoneDownloadSuccessDialog's own fields from it, once.
 */
public abstract class Hilt_RingtoneDownloadSuccessDialog extends BaseDialogFragment {
  private boolean injected = false;

  @Override
  public void inject() {
    // Runs a single time. A second attach finds the flag already set and leaves the fields as they
    // were first injected.
    if (!injected) {
      injected = true;
      ((RingtoneDownloadSuccessDialog_GeneratedInjector) generatedComponent()).injectRingtoneDownloadSuccessDialog((RingtoneDownloadSuccessDialog) this);
    }
  }
}
