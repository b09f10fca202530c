package com.raltavo.entertainment.freeringtone.ui.dialog;

import com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment;

import fragmentinjection.DialogSurveyDone_GeneratedInjector;

/**
 * Hilt base for DialogSurveyDone: the base dialog's attach builds the fragment component, and this inject
 * fills DialogSurveyDone's own fields from it, once.
 */
public abstract class Hilt_DialogSurveyDone extends BaseDialogFragment {
  private boolean injected = false;

  @Override
  public void inject() {
    // Injects once only. The flag goes up before the call, so a later attach never fills the
    // fields a second time.
    if (!injected) {
      injected = true;
      ((DialogSurveyDone_GeneratedInjector) generatedComponent()).injectDialogSurveyDone((DialogSurveyDone) this);
    }
  }
}
