package config;

import app.config2.RegionSettings;

/** The country used when none is known. */
public final class CountryDefaults {
    private CountryDefaults() {}

    /**
     * Read on each call, so a later change in RegionSettings shows.
     */
    public static String getDefaultCountry() { return RegionSettings.INSTANCE.getFallbackRegionCode(); }
}
