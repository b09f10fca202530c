package com.raltavo.entertainment.freeringtone.ui.dialog.permisson;

import com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment;

import fragmentinjection.PermissionNotifyDialogV2_GeneratedInjector;

/**
 * Hilt base for PermissionNotifyDialogV2: the base dialog's attach builds the fragment component, and this inject
 * fills PermissionNotifyDialogV2's own fields from it, once.
 */
public abstract class Hilt_PermissionNotifyDialogV2 extends BaseDialogFragment {
  private boolean injected = false;

  @Override
  public void inject() {
    // Injects at most once. The flag is raised before the call, so re-attaching never sets the
    // fields again.
    if (!injected) {
      injected = true;
      ((PermissionNotifyDialogV2_GeneratedInjector) generatedComponent()).injectPermissionNotifyDialogV2((PermissionNotifyDialogV2) this);
    }
  }
}
