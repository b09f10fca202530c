/*
 * Reports when the ad activity shown over a host activity leaves or regains the foreground, by
 * registering lifecycle callbacks on the host's application. Each watch builds a fresh tracker
 * seeded with the host that reads multi-window mode from the resumed activity.
 */
package io.cloudx.sdk.internal.ads.fullscreen

import android.app.Activity

/** [Application.registerActivityLifecycleCallbacks] passively observes the host activity without interfering. */
internal object ApplicationHostActivityObserver : HostActivityObserver {
    override fun watch(
        activity: Activity,
        onAdActivityLeftForeground: () -> Unit,
        onAdActivityReturnedToForeground: () -> Unit,
    ): AutoCloseable {
        val application = activity.application
        val callbacks = ActivityCallbacks(
            departure = AdActivityDeparture(host = activity, inMultiWindow = { (it as Activity).isInMultiWindowMode }),
            onAdActivityLeftForeground = onAdActivityLeftForeground,
            onAdActivityReturnedToForeground = onAdActivityReturnedToForeground,
        )
        application.registerActivityLifecycleCallbacks(callbacks)
        // Closing unregisters; callbacks keep firing until then.
        return AutoCloseable { application.unregisterActivityLifecycleCallbacks(callbacks) }
    }
}
