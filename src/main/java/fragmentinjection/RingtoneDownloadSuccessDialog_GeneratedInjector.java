package fragmentinjection;

import com.raltavo.entertainment.freeringtone.ui.dialog.RingtoneDownloadSuccessDialog;

/** The fragment component's inject method for RingtoneDownloadSuccessDialog. */
public interface RingtoneDownloadSuccessDialog_GeneratedInjector {
  /**
   * The fragment component implements this; calling it fills the dialog's injected fields.
   */
  void injectRingtoneDownloadSuccessDialog(RingtoneDownloadSuccessDialog dialog);
}
