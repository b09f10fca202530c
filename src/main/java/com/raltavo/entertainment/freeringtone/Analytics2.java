package com.raltavo.entertainment.freeringtone;

import android.os.SystemClock;

/**
 * Times the user's visits of the lists: a visit runs from the first event after a stop until the
 * next stop (leaving the list, opening the search, back, pause), and its length is logged then.
 */
public class Analytics2 {
    private static Analytics2 instance;
    private long startedAt;

    public static synchronized Analytics2 getInstance() {
        if (instance == null) instance = new Analytics2();
        // Every getInstance() opens a visit when none runs, so the first event after a stop starts
        // the clock.
        if (instance.startedAt == 0L) instance.startedAt = SystemClock.elapsedRealtime();
        return instance;
    }

    /** Ends the running visit and logs its length in seconds. */
    public void stop() {
        // A second stop with no visit between logs nothing.
        if (startedAt == 0L) return;
        // Whole seconds, rounded down: a 2.9 s visit logs 2. elapsedRealtime is not moved by
        // changes of the wall clock.
        long seconds = (SystemClock.elapsedRealtime() - startedAt) / 1000L;
        startedAt = 0L;
        Analytics.getInstance().logEvent("ListVisit", "", "", (int) seconds);
    }

    public void handleBackPressed() {
        stop();
    }

    public void handlePause() {
        stop();
    }

    /** The app closes: the visit ends and nothing is kept. */
    public static synchronized void releaseAll() {
        // The next getInstance() creates a new instance with a fresh start time.
        instance = null;
    }

    public void release() {
        stop();
        // stop() runs first, so the running visit is logged before the instance is dropped.
        releaseAll();
    }
}
