package com.raltavo.entertainment.commons.events;

/**
 * Event counter of the rate flow, written to the event log of EventTracker.
 */
public class EventLogger {
    private static final EventLogger INSTANCE = new EventLogger();

    public static EventLogger getInstance() {
        return INSTANCE;
    }

    public void logEvent(String name) {
        // Counts the event once.
        logEvent(name, 1);
    }

    /**
     * count goes out as the event's value, with an empty category and label.
     */
    public void logEvent(String name, long count) {
        EventTracker.getInstance().logEventDetailed(name, "", "", count);
    }
}
