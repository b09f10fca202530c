/*
 * Runs once before the dialog's view is first drawn and adjusts the inflated layout to the ring
 * type the dialog holds. For alarm and notification types it toggles the clock and alarm views
 * against the notification image, wires the close actions, then fills in the current time and
 * date. Ringtone and contact types only wire their three buttons to dismiss. Without ringtone data
 * nothing changes.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;
import com.raltavo.entertainment.freeringtone.R;

import java.io.File;

import com.raltavo.entertainment.freeringtone.model.RingSetType;

import utils.ViewUtils;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class PreDrawRunnable implements Runnable {
    public final View view;
    public final TrialRingtoneDialog dialog;
    public final View rootView;

    @Override
    public final void run() {
        RingSetType.RingType ringtoneType;
        // A missing pair and a null type both end the run before any view is touched.
        Pair<? extends RingSetType.RingType, ? extends File> pair = this.dialog.ringtoneData;
        if (pair == null) {
            ringtoneType = null;
        } else {
            ringtoneType = pair.getFirst();
        }
        if (ringtoneType == null) {
            return;
        }
        // Only ALARM and NOTIFICATION break out of the switch to reach setupClockTime; every other
        // case returns early.
        switch (ringtoneType) {
            case ALARM:
                // Alarm: the clock and alarm views get false and the notification image gets true;
                // the notification case passes the opposite values.
                for (View view : dialog.getAlarmViewGroup()) {
                    ViewUtils.setGone(view, false);
                }
                ImageView imvNotify = (ImageView) rootView.findViewById(R.id.imvNotify);
                Intrinsics.checkNotNullExpressionValue(imvNotify, "view.imvNotify");
                ViewUtils.setGone(imvNotify, true);
                View[] viewArr = new View[2];
                AppCompatImageView btnCloseTestNotify = (AppCompatImageView) rootView.findViewById(R.id.btnCloseTestNotify);
                Intrinsics.checkNotNullExpressionValue(btnCloseTestNotify, "view.btnCloseTestNotify");
                viewArr[0] = btnCloseTestNotify;
                TextView btnAlarm = (TextView) rootView.findViewById(R.id.btnAlarm);
                Intrinsics.checkNotNullExpressionValue(btnAlarm, "view.btnAlarm");
                viewArr[1] = btnAlarm;
                // Both the close icon and the alarm button dismiss the dialog.
                ViewUtils.setOnClick(viewArr, new NotifyDismissAction(dialog));
                break;
            case NOTIFICATION:
                ((AppCompatImageView) rootView.findViewById(R.id.btnCloseTestNotify)).setOnClickListener(new DismissClickListener(dialog));
                for (View view : dialog.getAlarmViewGroup()) {
                    ViewUtils.setGone(view, true);
                }
                ImageView imvNotify2 = (ImageView) rootView.findViewById(R.id.imvNotify);
                Intrinsics.checkNotNullExpressionValue(imvNotify2, "view.imvNotify");
                ViewUtils.setGone(imvNotify2, false);
                break;
            case RINGTONE:
            case CONTACT:
                // Ringtone and contact: the close icon and the accept and decline buttons all
                // dismiss, and no clock text is set.
                View[] viewArr2 = new View[3];
                AppCompatImageView btnCloseTestRing = (AppCompatImageView) rootView.findViewById(R.id.btnCloseTestRing);
                Intrinsics.checkNotNullExpressionValue(btnCloseTestRing, "view.btnCloseTestRing");
                viewArr2[0] = btnCloseTestRing;
                MaterialButton btnAccept = (MaterialButton) rootView.findViewById(R.id.btnAccept);
                Intrinsics.checkNotNullExpressionValue(btnAccept, "view.btnAccept");
                viewArr2[1] = btnAccept;
                MaterialButton btnDecline = (MaterialButton) rootView.findViewById(R.id.btnDecline);
                Intrinsics.checkNotNullExpressionValue(btnDecline, "view.btnDecline");
                viewArr2[2] = btnDecline;
                ViewUtils.setOnClick(viewArr2, new RingDismissAction(dialog));
                return;
            default:
                return;
        }
        dialog.setupClockTime(rootView);
    }

    /**
     * TrialRingtoneDialog.init passes the same root view as the first and third arguments.
     */
    public PreDrawRunnable(View view, TrialRingtoneDialog trialRingtoneDialog, View view2) {
        this.view = view;
        this.dialog = trialRingtoneDialog;
        this.rootView = view2;
    }
}
