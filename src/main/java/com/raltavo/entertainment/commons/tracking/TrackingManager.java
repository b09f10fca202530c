package com.raltavo.entertainment.commons.tracking;

/** Holds the tag of the local notification that brought the user back. */
public final class TrackingManager {
    /**
     * One instance per process, created eagerly, so getInstance() needs no lock.
     */
    private static final TrackingManager INSTANCE = new TrackingManager();

    private String trackingTag;

    public static TrackingManager getInstance() {
        return INSTANCE;
    }

    /**
     * A later tag replaces the earlier one; null clears it.
     */
    public void setTrackingTag(String tag) {
        trackingTag = tag;
    }
}
