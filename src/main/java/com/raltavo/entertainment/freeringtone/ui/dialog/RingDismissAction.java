/*
 * Function that closes the trial dialog when called with a clicked view. PreDrawRunnable attaches
 * it to the close, accept and decline buttons for ringtone and contact types.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RingDismissAction extends Lambda<Unit> implements Function1<Object, Unit> {
    public final TrialRingtoneDialog dialog;

    @Override
    public Unit invoke(Object object) {
        // Throws unless the argument is a non-null View.
        View it = (View) object;
        Intrinsics.checkNotNullParameter(it, "it");
        dialog.dismissAllowingStateLoss();
        return Unit.INSTANCE;
    }

    public RingDismissAction(TrialRingtoneDialog trialRingtoneDialog) {
        super(1);
        dialog = trialRingtoneDialog;
    }
}
