package fragmentinjection;

import com.raltavo.entertainment.freeringtone.ui.splash.RequestAgeUserDialog;

/** The fragment component's inject method for RequestAgeUserDialog. */
public interface RequestAgeUserDialog_GeneratedInjector {
  /**
   * The fragment component implements this; calling it fills the dialog's injected fields.
   */
  void injectRequestAgeUserDialog(RequestAgeUserDialog dialog);
}
