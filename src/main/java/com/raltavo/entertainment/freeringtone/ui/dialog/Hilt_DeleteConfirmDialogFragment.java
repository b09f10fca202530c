package com.raltavo.entertainment.freeringtone.ui.dialog;

import com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment;

import fragmentinjection.DeleteConfirmDialogFragment_GeneratedInjector;

/**
 * Hilt base for DeleteConfirmDialogFragment: the base dialog's attach builds the fragment component, and this inject
 * fills DeleteConfirmDialogFragment's own fields from it, once.
 */
public abstract class Hilt_DeleteConfirmDialogFragment extends BaseDialogFragment {
  private boolean injected = false;

  @Override
  public void inject() {
    // Runs at most once. The flag is set before the call, so a repeated attach keeps the fields
    // from the first injection.
    if (!injected) {
      injected = true;
      ((DeleteConfirmDialogFragment_GeneratedInjector) generatedComponent()).injectDeleteConfirmDialogFragment((DeleteConfirmDialogFragment) this);
    }
  }
}
