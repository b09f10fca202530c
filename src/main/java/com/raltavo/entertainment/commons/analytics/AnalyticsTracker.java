package com.raltavo.entertainment.commons.analytics;

import com.raltavo.entertainment.commons.events.EventTracker;

/**
 * Analytics of the commons screens, written to the same event log as EventTracker.
 */
public class AnalyticsTracker {
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void logEvent(String name) {
        EventTracker.getInstance().logEvent(name);
    }

    /** key names the reason the user found the app hard to use. */
    public void logHardToUseFeedback(String key) {
        EventTracker.getInstance().logEventDetailed("feedback_hard_to_use", key, "", 1);
    }

    /** result is "install" or "skip", source the place the invite was shown. */
    public void trackInviteResult(String result, String source) {
        // e.g. result "install" and source "home" log "invite_app_install [home|] 1".
        EventTracker.getInstance().logEventDetailed("invite_app_" + result, source, "", 1);
    }

    public void trackEvent(String name) {
        // Same as logEvent.
        logEvent(name);
    }

    /** type is the ad's kind ("native"), result how its load ended ("Success"). */
    public void trackAdResult(String type, String result) {
        // e.g. ("native", "Success") logs "ad_result_native [Success|] 1".
        EventTracker.getInstance().logEventDetailed("ad_result_" + type, result, "", 1);
    }
}
