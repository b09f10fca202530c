package com.raltavo.entertainment.freeringtone;

import android.util.SparseArray;

/** The detail screen's action buttons: each view id with the action it runs. */
public class ActionViewMap extends SparseArray<RingtoneAction> {
    /**
     * Keyed by view id, so one click handler can look up the action of any button; get() of an id
     * not listed gives null.
     */
    public ActionViewMap() {
        put(R.id.set_ringtone_action_g1, RingtoneAction.RINGTONE);
        put(R.id.set_notification_action_g1, RingtoneAction.NOTIFICATION);
        put(R.id.set_alarm_action_g1, RingtoneAction.ALARM);
        put(R.id.set_contact_action_g1, RingtoneAction.CONTACT_RINGTONE);
        put(R.id.download_action, RingtoneAction.DOWNLOAD);
        put(R.id.favorite_action, RingtoneAction.FAVORITE);
    }
}
