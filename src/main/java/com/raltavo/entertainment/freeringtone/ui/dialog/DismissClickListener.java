/*
 * Click handler that logs a "dismiss" entry under the dialog's tag, then closes the wrapped trial
 * dialog even if its state was already saved.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog;

import android.view.View;

import logging.Logger;

public final class DismissClickListener implements View.OnClickListener {
    public final TrialRingtoneDialog dialog;

    public DismissClickListener(TrialRingtoneDialog trialRingtoneDialog) {
        dialog = trialRingtoneDialog;
    }

    @Override
    public final void onClick(View view) {
        Logger logger = Logger.INSTANCE;
        Logger.log(TrialRingtoneDialog.TAG_NAME, "dismiss");
        dialog.dismissAllowingStateLoss();
    }
}
