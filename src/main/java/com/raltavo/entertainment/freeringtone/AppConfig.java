package com.raltavo.entertainment.freeringtone;

/** The tunable numbers of the first app version's screens, from the settings, else the default given. */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Read on each call, so a changed setting applies at once.
     */
    public int getInt(String key, int defaultValue) {
        return AppPrefs.getInstance().getInt(key, defaultValue);
    }
}
