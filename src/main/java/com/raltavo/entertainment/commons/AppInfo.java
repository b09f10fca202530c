package com.raltavo.entertainment.commons;

/**
 * Holds constants only; the private constructor keeps it from being instantiated.
 */
public final class AppInfo {
    /** The channel that app.lifecycle.NotificationScheduler creates for local notifications. */
    public static final String NOTIFICATION_CHANNEL_ID = "tpnotification_channel_id";

    private AppInfo() {}
}
