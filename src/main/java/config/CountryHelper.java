package config;

import app.config2.RegionSettings;

/** The user's country (as ConfigManager found it) and whether the remote config has been loaded. */
public final class CountryHelper {
    /**
     * volatile, so a value set on one thread is seen by readers on others.
     */
    private static volatile boolean configLoaded = false;

    private CountryHelper() {}

    public static void setConfigLoaded(boolean loaded) { configLoaded = loaded; }

    public static boolean isConfigLoaded() { return configLoaded; }

    public static String getCountry() { return RegionSettings.INSTANCE.getRegionCode(); }
}
