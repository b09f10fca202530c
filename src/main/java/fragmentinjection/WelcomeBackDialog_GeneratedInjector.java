package fragmentinjection;

import com.raltavo.entertainment.freeringtone.ui.splash.WelcomeBackDialog;

/** The fragment component's inject method for WelcomeBackDialog. */
public interface WelcomeBackDialog_GeneratedInjector {
  /**
   * The fragment component implements this; calling it fills the dialog's injected fields.
   */
  void injectWelcomeBackDialog(WelcomeBackDialog dialog);
}
