package fragmentinjection;

import com.raltavo.entertainment.freeringtone.ui.splash.language.DialogLanguage;

/** The fragment component's inject method for DialogLanguage. */
public interface DialogLanguage_GeneratedInjector {
  /**
   * The fragment component implements this; calling it fills the dialog's injected fields.
   */
  void injectDialogLanguage(DialogLanguage dialog);
}
