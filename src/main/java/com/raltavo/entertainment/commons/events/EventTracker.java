package com.raltavo.entertainment.commons.events;

import android.util.Log;

/**
 * Event log of the commons screens: each event goes to the log under the tag "EventTracker".
 */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void logEvent(String name) {
        logEventDetailed(name, "", "", 1);
    }

    /** category and label qualify the event; value counts it. */
    public void logEventDetailed(String name, String category, String label, long value) {
        // e.g. ("open", "home", "", 1) logs "open [home|] 1" at info level; this method does
        // nothing else with the event.
        Log.i("EventTracker", name + " [" + category + "|" + label + "] " + value);
    }
}
