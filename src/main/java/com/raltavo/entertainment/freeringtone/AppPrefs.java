package com.raltavo.entertainment.freeringtone;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file; init() opens it once per process.
 */
public class AppPrefs {
    private static AppPrefs instance;
    private final SharedPreferences prefs;

    private AppPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static void init(Context context, String name) {
        instance = new AppPrefs(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /** null until init() ran. */
    public static AppPrefs getInstance() {
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /** The stored value, null when none was saved. */
    public String getOptionalString(String key) {
        return getString(key, null);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /** The wallpaper server, null until the settings name one. */
    public String getWallServer() {
        return getOptionalString("setting_domain_wall");
    }

    /** The ringtone server, the built-in one until the settings name another. */
    public String getServer() {
        return getString("setting_domain", ConfigKeys.DEFAULT_SERVER);
    }

    /** Saves a value of the types SharedPreferences holds; null removes the key. */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) editor.remove(key);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, String.valueOf(value));
        editor.apply();
    }
}
