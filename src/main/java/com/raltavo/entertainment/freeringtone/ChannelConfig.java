package com.raltavo.entertainment.freeringtone;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.config2.ConfigManager;

/**
 * The notification channel of the app's notifies, and the settings of this install's channel
 * (where it is used: the country). init() makes the channel once per start.
 */
public class ChannelConfig {
    public static final String CHANNEL_ID = "ringtone_notify_channel";

    public static void init(Context context) {
        // Notification channels exist from Android 8 on; before that there is nothing to make.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // An existing channel is left alone, so init may run on every start and makes the channel
        // once.
        if (manager == null || manager.getNotificationChannel(CHANNEL_ID) != null) return;
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
    }

    /**
     * The value of a channel setting: a value kept in the settings wins; the country is otherwise
     * looked up from this machine's address (at the ipinfo setting); else the default. Runs on the
     * calling thread.
     */
    public static String getString(String key, String defaultValue) {
        String kept = AppPrefs.getInstance().getOptionalString(key);
        if (kept != null && !kept.isEmpty()) return kept;
        if (ConfigKeys.COUNTRY_KEY.equals(key)) {
            // Blocks while the request runs, so asking for the country must not happen on the main
            // thread.
            String json = AppHelper.getText(ConfigManager.Companion.getIpInfoUrl());
            if (json != null) {
                try {
                    com.google.gson.JsonObject info = ConfigKeys.getGson().fromJson(json, com.google.gson.JsonObject.class);
                    // The answer's country field, e.g. {"country":"DE"} gives "DE"; it is not kept
                    // in the settings.
                    if (info != null && info.has("country")) return info.get("country").getAsString();
                } catch (RuntimeException e) {
                    AppHelper.logException(e);
                }
            }
        }
        return defaultValue;
    }
}
