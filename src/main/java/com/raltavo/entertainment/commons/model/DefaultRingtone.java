package com.raltavo.entertainment.commons.model;

/** A ringtone the settings file names as a default of its country. */
public class DefaultRingtone {
    /**
     * Getters return "" rather than null for a field never set.
     */
    private String id = "";
    private String name = "";
    private String url = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
