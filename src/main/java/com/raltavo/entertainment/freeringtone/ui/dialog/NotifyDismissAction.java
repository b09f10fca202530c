/*
 * One-argument function that closes the trial dialog when called with a clicked view.
 * PreDrawRunnable passes it with the alarm layout's close icon and alarm button to
 * ViewUtils.setOnClick.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NotifyDismissAction extends Lambda<Unit> implements Function1<Object, Unit> {
    public final TrialRingtoneDialog dialog;

    @Override
    public Unit invoke(Object object) {
        // The argument must be a non-null View, or the cast or the null check throws.
        View it = (View) object;
        Intrinsics.checkNotNullParameter(it, "it");
        dialog.dismissAllowingStateLoss();
        return Unit.INSTANCE;
    }

    public NotifyDismissAction(TrialRingtoneDialog trialRingtoneDialog) {
        super(1);
        dialog = trialRingtoneDialog;
    }
}
