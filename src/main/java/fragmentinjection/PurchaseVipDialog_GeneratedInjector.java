package fragmentinjection;

import com.raltavo.entertainment.freeringtone.ui.dialog.PurchaseVipDialog;

/** The fragment component's inject method for PurchaseVipDialog. */
public interface PurchaseVipDialog_GeneratedInjector {
  /**
   * The fragment component implements this; calling it fills the dialog's injected fields.
   */
  void injectPurchaseVipDialog(PurchaseVipDialog dialog);
}
