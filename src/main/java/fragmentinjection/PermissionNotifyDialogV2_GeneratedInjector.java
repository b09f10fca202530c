package fragmentinjection;

import com.raltavo.entertainment.freeringtone.ui.dialog.permisson.PermissionNotifyDialogV2;

/** The fragment component's inject method for PermissionNotifyDialogV2. */
public interface PermissionNotifyDialogV2_GeneratedInjector {
  /**
   * The fragment component implements this; calling it fills the dialog's injected fields.
   */
  void injectPermissionNotifyDialogV2(PermissionNotifyDialogV2 dialog);
}
