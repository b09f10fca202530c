package com.raltavo.entertainment.freeringtone;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.raltavo.entertainment.commons.model.Notify;

import java.util.List;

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

    /** The notifies the server has for this app now; null when it did not answer. Runs on the calling thread. */
    public static List<Notify> getOnlineNotifies() {
        String json = AppHelper.getText(AppPrefs.getInstance().getServer() + "notifies");
        if (json == null) return null;
        return new Gson().fromJson(json, new TypeToken<List<Notify>>() {}.getType());
    }
}
