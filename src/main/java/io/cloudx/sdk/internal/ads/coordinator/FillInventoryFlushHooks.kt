/*
 * Flushes uncommitted fills held by AdUnitCoordinators when their host activity is destroyed or
 * when privacy consent changes. Consent changes arrive either as IAB keys in the privacy
 * SharedPreferences or through the ManualPrivacyState listener. The three listeners are built once
 * as fields, so start() and stop() register and unregister the same instances. Activity
 * destruction flushes only that activity's fills, while both privacy triggers flush everything
 * with the reason "privacy_change". Lifecycle callbacks are registered only when the application
 * context is an Application instance; otherwise that trigger stays off.
 */
package io.cloudx.sdk.internal.ads.coordinator

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.privacy.ManualPrivacyState
import io.cloudx.sdk.internal.privacy.PrivacyForwarder
import io.cloudx.sdk.internal.util.createIabSharedPreferences

/**
 * Registers hooks that flush uncommitted [FillEntry] instances:
 *
 * | Scenario              | Trigger                                      |
 * |-----------------------|----------------------------------------------|
 * | Host-Activity gone    | [Application.ActivityLifecycleCallbacks.onActivityDestroyed] |
 * | IAB privacy key       | [SharedPreferences.OnSharedPreferenceChangeListener] on IAB keys |
 * | Manual state change   | [ManualPrivacyState] change listener |
 */
internal class FillInventoryFlushHooks(
    context: Context,
    private val iabSharedPrefs: SharedPreferences = context.createIabSharedPreferences(),
) {
    /**
     * The application context is kept rather than the passed one, and the lifecycle hooks need it
     * to be an Application.
     */
    private val appContext = context.applicationContext
    private val logger = CXLogger.forComponent("FillInventoryFlushHooks")

    private val activityCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(a: Activity, b: Bundle?) {}
        override fun onActivityStarted(a: Activity) {}
        override fun onActivityResumed(a: Activity) {}
        override fun onActivityPaused(a: Activity) {}
        override fun onActivityStopped(a: Activity) {}
        override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {
            // Scoped to the destroyed activity, so fills tied to other activities stay in
            // inventory.
            AdUnitCoordinators.flushUncommittedForActivity(activity)
        }
    }

    /**
     * Kept as a field so stop() can unregister this exact instance; Android holds preference
     * listeners weakly, so a listener with no other reference could be collected.
     */
    private val spListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            // Only IAB privacy keys trigger a flush.
            if (key in PrivacyForwarder.IAB_PRIVACY_KEYS) {
                logger.i("IAB privacy key changed: $key — flushing uncommitted fills")
                AdUnitCoordinators.flushAll("privacy_change")
            }
        }

    /**
     * Stored as a typed lambda value so removeOnChangedListener receives the same reference that
     * addOnChangedListener got.
     */
    private val manualListener: () -> Unit = {
        logger.i("Manual privacy state changed — flushing uncommitted fills")
        AdUnitCoordinators.flushAll("privacy_change")
    }

    /**
     * Registers the lifecycle, SharedPreferences and manual privacy listeners.
     */
    fun start() {
        (appContext as? Application)?.registerActivityLifecycleCallbacks(activityCallbacks)
        // Listens on the IAB preferences only, so edits to other preference files never reach
        // spListener.
        iabSharedPrefs.registerOnSharedPreferenceChangeListener(spListener)
        ManualPrivacyState.addOnChangedListener(manualListener)
        logger.d("Started")
    }

    // Counterpart to start(): unregisters all listeners.
    fun stop() {
        (appContext as? Application)?.unregisterActivityLifecycleCallbacks(activityCallbacks)
        iabSharedPrefs.unregisterOnSharedPreferenceChangeListener(spListener)
        ManualPrivacyState.removeOnChangedListener(manualListener)
        logger.d("Stopped")
    }
}
