package fragmentinjection;

import com.raltavo.entertainment.freeringtone.ui.dialog.DialogSurveyDone;

/** The fragment component's inject method for DialogSurveyDone. */
public interface DialogSurveyDone_GeneratedInjector {
  /**
   * The fragment component implements this; calling it fills the dialog's injected fields.
   */
  void injectDialogSurveyDone(DialogSurveyDone dialog);
}
