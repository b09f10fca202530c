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

    /**
     * A later call replaces the instance with the named file opened anew.
     */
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
        // Integer and Long are stored as their own types, so getInt and getLong can read them
        // back; any other type, such as a Double, is stored as its text.
        if (value == null) editor.remove(key);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, String.valueOf(value));
        // apply() writes to disk in the background; reads right after already see the new value.
        editor.apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, Long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    /** The stored text, "" when none was saved. */
    public String getValue(String key) {
        return getString(key, "");
    }

    /** 0 until the user rated the app, then the stars given. */
    public int getRatingState() {
        return getInt("rating_state", 0);
    }

    /** The user may change the name and picture of the profile unless the settings lock it. */
    public boolean isProfileEditable() {
        return getBoolean("profile_editable", true);
    }

    /** A copy of the stored set (empty when none), which the caller may change and put back. */
    public java.util.Set<String> getStringSet(String key) {
        // Copied because the set SharedPreferences returns must not be changed.
        return new java.util.HashSet<>(prefs.getStringSet(key, new java.util.HashSet<>()));
    }

    public void putStringSet(String key, java.util.Set<String> values) {
        // Copied so later changes to the caller's set do not reach the stored one.
        prefs.edit().putStringSet(key, new java.util.HashSet<>(values)).apply();
    }

    public void putBoolean(String key, Boolean value) {
        put(key, value);
    }

    /** Writes what was put so far (put already writes each value). */
    public void save() {
    }

    /** Whether a finished download asks to show the downloads (until the user says not again). */
    public boolean isAskViewDownloaded() {
        return getBoolean("repeat_ask_view_downloaded_ringtone", true);
    }

    /** Whether leaving a detail screen shows an interstitial first. */
    public boolean isBackAdEnabled() {
        return getBoolean("back_ad_enabled", true);
    }

    /** Whether setting a ringtone or wallpaper is confirmed by the user first. */
    public boolean isConfirmSettingEnabled() {
        return getBoolean("confirm_setting_enabled", true);
    }

    /** Whether a finished wallpaper download asks to show the downloads (until the user says not again). */
    public boolean shouldShowDownloadDialog() {
        return getBoolean("repeat_ask_view_downloaded_wall", true);
    }
}
