package fragmentinjection;

import com.raltavo.entertainment.freeringtone.ui.dialog.PremiumRingtonesDialog;

/** The fragment component's inject method for PremiumRingtonesDialog. */
public interface PremiumRingtonesDialog_GeneratedInjector {
  /**
   * The fragment component implements this; calling it fills the dialog's injected fields.
   */
  void injectPremiumRingtonesDialog(PremiumRingtonesDialog dialog);
}
