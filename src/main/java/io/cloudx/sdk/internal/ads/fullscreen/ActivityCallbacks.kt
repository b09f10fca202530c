/*
 * Forwards application-wide activity lifecycle events to an AdActivityDeparture and turns its
 * resume verdicts into the two foreground callbacks. Create and destroy events only update the
 * departure's tracking; resume alone produces a transition, and NONE triggers nothing.
 */
package io.cloudx.sdk.internal.ads.fullscreen

import android.app.Activity
import android.app.Application
import android.os.Bundle

internal class ActivityCallbacks(
    private val departure: AdActivityDeparture,
    private val onAdActivityLeftForeground: () -> Unit,
    private val onAdActivityReturnedToForeground: () -> Unit,
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) =
        departure.onCreated(activity)

    /**
     * The configuration-change and finishing flags let the departure tell a pending recreation
     * from a real exit.
     */
    override fun onActivityDestroyed(activity: Activity) =
        departure.onDestroyed(activity, activity.isChangingConfigurations, activity.isFinishing)

    override fun onActivityResumed(activity: Activity) {
        when (departure.onResumed(activity)) {
            AdActivityTransition.LEFT_FOREGROUND -> onAdActivityLeftForeground()
            AdActivityTransition.RETURNED_TO_FOREGROUND -> onAdActivityReturnedToForeground()
            AdActivityTransition.NONE -> Unit
        }
    }

    /**
     * Pause, start, stop and state saving carry no signal for the departure.
     */
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
}
