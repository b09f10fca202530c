package com.raltavo.entertainment.freeringtone;

import com.raltavo.entertainment.commons.events.EventTracker;

/**
 * Analytics of the app's screens, written to the event log of EventTracker.
 */
public class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String name, String category, String label, long value) {
        EventTracker.getInstance().logEventDetailed(name, category, label, value);
    }

    /**
     * Same as trackEvent, with the int value widened to long.
     */
    public void logEvent(String name, String category, String label, int value) {
        trackEvent(name, category, label, value);
    }

    public void logScreen(android.app.Activity activity, String screen) {
        // The category is the screen name, the label the activity class, the value always 1.
        trackEvent("screen_view", screen, activity.getClass().getSimpleName(), 1);
    }
}
