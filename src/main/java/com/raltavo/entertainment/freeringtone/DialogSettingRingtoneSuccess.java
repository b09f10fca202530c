/*
 * Shows a success dialog once a sound is set, choosing its title and message from the
 * "confirm_setting_success" extra. It turns the user's answer into an analytics event and a
 * "CloseActivity" result intent.
 */
package com.raltavo.entertainment.freeringtone;

import android.content.Intent;

public class DialogSettingRingtoneSuccess extends BaseDialogActivity {

    @Override
    protected Intent buildResultIntent(boolean isConfirmed) {
        // Accepting and rejecting each log a separate event with a count of 1.
        if (isConfirmed) {
            Analytics.getInstance().trackEvent("TryNewRingtone", "", "", 1);
        } else {
            Analytics.getInstance().trackEvent("RejectTryNewRingtone", "", "", 1);
        }

        // The intent carries the sender's class name and the answer, so whoever handles it can
        // tell which dialog replied and how.
        Intent intent = new Intent("CloseActivity");
        intent.putExtra("SendFrom",
                DialogSettingRingtoneSuccess.class.getSimpleName());
        intent.putExtra("isApproved", isConfirmed);
        return intent;
    }

    @Override
    protected int getTitleResId() {
        // Only the alarm and notify keys are matched; every other value gets the ringtone title.
        String confirm = getIntent().getStringExtra("confirm_setting_success");
        if (confirm.equals("key_save_alarm"))
            return R.string.title_popup_set_alarm_succes;
        else if (confirm.equals("key_save_notify"))
            return R.string.title_popup_set_notifi_succes;
        else
            return R.string.title_popup_set_ringtone_succes;
    }

    @Override
    protected int getMessageResId() {
        String confirm = getIntent().getStringExtra("confirm_setting_success");

        if (confirm.equals("key_save_alarm"))
            return R.string.msg_popup_set_alarm_succes;
        else if (confirm.equals("key_save_notify"))
            return R.string.msg_popup_set_notifi_succes;
        else
            return R.string.msg_popup_set_ringtone_succes;
    }
}
