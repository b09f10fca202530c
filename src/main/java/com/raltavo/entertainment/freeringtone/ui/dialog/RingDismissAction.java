package com.raltavo.entertainment.freeringtone.ui.dialog;

import android.view.View;

import ce.p_2;

import ne.l_2;

import o7.c_2;

import oe.k_2;

/**
 * Dismiss action for the call screen's close, accept and decline buttons; it allows state loss so
 * a late tap does not throw.
 */
public final class RingDismissAction extends k_2 implements l_2 {
    public final TrialRingtoneDialog dialog;

    @Override
    public Object invoke(Object object) {
        View it = (View) object;
        c_2.h(it, "it");
        dialog.dismissAllowingStateLoss();
        return p_2.a;
    }

    public RingDismissAction(TrialRingtoneDialog trialRingtoneDialog) {
        super(1);
        dialog = trialRingtoneDialog;
    }
}
