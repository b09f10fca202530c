package com.raltavo.entertainment.freeringtone;

/**
 * Counts the notifies shown since the app was last closed; the main screen resets it when it
 * closes, so the next notify counts from one.
 */
public class AppStarter {
    private static int shownSinceClose;

    /**
     * One more notify shown; synchronized so counts from several threads are not lost.
     */
    public static synchronized void start() {
        shownSinceClose++;
    }

    public static synchronized void reset() {
        shownSinceClose = 0;
    }

    public static synchronized int getShownSinceClose() {
        return shownSinceClose;
    }
}
