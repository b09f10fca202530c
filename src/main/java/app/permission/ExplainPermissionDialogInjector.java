package app.permission;

/** Member injection of the notification-permission explanation; the fragment component implements it. */
public interface ExplainPermissionDialogInjector {
  /**
   * Called once per dialog instance from BaseExplainPermissionDialog.inject(), when it is first
   * attached.
   */
  void injectExplainPermissionDialog(ExplainPermissionDialog explainPermissionDialog);
}
