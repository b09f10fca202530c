package extensions;

import android.view.View;

import com.raltavo.entertainment.freeringtone.ui.dialog.TrialRingtoneDialog;

/** A tap on the trial-ringtone dialog's screen closes it. */
public final class DialogClickHandler implements View.OnClickListener {
    private final TrialRingtoneDialog dialog;

    public DialogClickHandler(TrialRingtoneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Hands the tap to the dialog's static handler, together with the dialog this listener was
        // made for.
        TrialRingtoneDialog.onViewClicked(dialog, view);
    }
}
