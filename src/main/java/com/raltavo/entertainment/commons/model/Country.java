package com.raltavo.entertainment.commons.model;

/** A country the user can pick on the start screen: its code (e.g. "US", "OT" for other) and its name. */
public class Country {
    private String countryCode;
    private String name;

    /**
     * Both values are stored as given, without null checks.
     */
    public static Country newInstance(String countryCode, String name) {
        Country country = new Country();
        country.countryCode = countryCode;
        country.name = name;
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the name, so a list adapter that shows toString() shows the country by name.
     */
    @Override
    public String toString() {
        return name;
    }
}
