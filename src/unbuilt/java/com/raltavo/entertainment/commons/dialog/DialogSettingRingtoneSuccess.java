/*
 * Confirmation dialog shown after a sound has been set. It picks its title and message from the
 * "confirm_setting_success" extra: "key_save_alarm" chooses the alarm texts, "key_save_notify" the
 * notification texts, and any other value the ringtone texts. Closing by approve, reject or a tap
 * outside logs an analytics event and produces a "CloseActivity" intent. That intent carries this
 * class's simple name under "SendFrom" and the choice under "isApproved".
 */
package com.raltavo.entertainment.commons.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.raltavo.entertainment.commons.analytics.AnalyticsTracker;
import com.raltavo.entertainment.freeringtone.R;

public class DialogSettingRingtoneSuccess extends BaseConfirmDialogActivity {

    @Override
    protected int getTitleResId() {
        // getMessageResId repeats this same key-to-resource mapping, so both texts always describe
        // the same kind of sound.
        String keyConfirm = getIntent().getStringExtra("confirm_setting_success");
        if (keyConfirm.equals("key_save_alarm")) {
            return R.string.title_popup_set_alarm_succes;
        } else if (keyConfirm.equals("key_save_notify")) {
            return R.string.title_popup_set_notifi_succes;
        }
        // NORMAL
        return R.string.title_popup_set_ringtone_succes;
    }

    @Override
    protected Intent createCloseIntent(boolean isApproved) {
        AnalyticsTracker.getInstance().logEvent(isApproved ? "TryNewRingtone" : "RejectTryNewRingtone", "", "",
                1);
        Intent it = new Intent("CloseActivity");
        it.putExtra("SendFrom", getClass().getSimpleName());
        it.putExtra("isApproved", isApproved);
        return it;
    }

    @Override
    protected int getMessageResId() {
        String keyConfirm = getIntent().getStringExtra("confirm_setting_success");
        if (keyConfirm.equals("key_save_alarm")) {
            return R.string.msg_popup_set_alarm_succes;
        } else if (keyConfirm.equals("key_save_notify")) {
            return R.string.msg_popup_set_notifi_succes;
        }
        // NORMAL
        return R.string.msg_popup_set_ringtone_succes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Clearing the bundle before super.onCreate means a recreated dialog restores no state
        // from its previous instance.
        if (null != savedInstanceState) savedInstanceState.clear();
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        // NOT_TOUCH_MODAL lets touches outside the window pass to the windows behind it.
        // WATCH_OUTSIDE_TOUCH still reports them here as ACTION_OUTSIDE. With
        // finish-on-touch-outside turned off, an outside tap reaches onTouchEvent instead of
        // closing the dialog without a trace.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An outside tap counts as a rejection. It logs the same event and builds the same intent
        // as createCloseIntent(false), but sends the broadcast directly and finishes here.
        // Returning true consumes the event.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            AnalyticsTracker.getInstance().logEvent("RejectTryNewRingtone", "", "",
                    1);
            Intent it = new Intent("CloseActivity");
            it.putExtra("SendFrom", getClass().getSimpleName());
            it.putExtra("isApproved", false);
            getApplicationContext().sendBroadcast(it);
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
