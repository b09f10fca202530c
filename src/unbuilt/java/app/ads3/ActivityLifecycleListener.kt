/*
 * Receives activity lifecycle, back-press, configuration and ad-event callbacks. Every callback
 * has an empty default except attachToActivity and onDestroy, which each implementation must
 * supply.
 */
package app.ads3

import android.content.res.Configuration
import androidx.activity.j_2
import com.google.android.libraries.ads.mobile.sdk.common.s_2

internal interface ActivityLifecycleListener {
    fun onStart() {}

    fun onStop() {}

    fun onRestart() {}

    fun onBackPressed() {}

    fun onUserLeaveHint() {}

    fun onConfigurationChanged(configuration: Configuration) {}

    fun onPause() {}

    fun onResume() {}

    suspend fun handleAdEvent(adEvent: s_2) {}

    fun attachToActivity(activity: j_2)

    fun onDestroy()
}
