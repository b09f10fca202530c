package com.raltavo.entertainment.freeringtone;

import com.google.gson.JsonObject;

/**
 * Calls of the ringtone server that the app makes outside its lists: user feedback.
 */
public class NotifyRepository {

    /** Sends the user's feedback with its type tag (e.g. "key_save_alarm_42"); true when accepted. */
    public static boolean sendFeedback(String feedback, String type) {
        JsonObject body = new JsonObject();
        body.addProperty("feedback", feedback);
        body.addProperty("type", type);
        return AppHelper.postJson(AppPrefs.getInstance().getServer() + "feedback", body.toString());
    }
}
