package fragmentinjection;

import com.raltavo.entertainment.freeringtone.ui.dialog.DeleteConfirmDialogFragment;

/** The fragment component's inject method for DeleteConfirmDialogFragment. */
public interface DeleteConfirmDialogFragment_GeneratedInjector {
  /**
   * The fragment component implements this; calling it fills the dialog's injected fields.
   */
  void injectDeleteConfirmDialogFragment(DeleteConfirmDialogFragment dialog);
}
