package com.raltavo.entertainment.freeringtone;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The ringtone listeners of the screens that are open. */
public class ListenerRegistry {
    /**
     * Copy on write lets screens register or leave while the list is being walked.
     */
    private static final List<RingtoneListener> listeners = new CopyOnWriteArrayList<>();

    public static List<RingtoneListener> getListeners() {
        return listeners;
    }

    public static void register(RingtoneListener listener) {
        // A listener registered twice is kept once.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public static void unregister(RingtoneListener listener) {
        listeners.remove(listener);
    }
}
