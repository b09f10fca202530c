package com.moloco.sdk.internal.error.crash.delivery

import android.content.Context
import android.content.SharedPreferences

/**
 * Store of the crash-reporting delivery flag, kept in its own SharedPreferences.
 */
internal object CrashReportingPrefs {
    private const val PREFS = "moloco_crash_reporting"
    private const val KEY_WM_ENABLED = "wm_delivery_enabled"

    fun getPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * Write failures are ignored; the flag then stays unknown and the worker keeps deferring.
     */
    fun setDeliveryEnabled(context: Context, enabled: Boolean) {
        runCatching { getPrefs(context).edit().putBoolean(KEY_WM_ENABLED, enabled).apply() }
    }

    /**
     * Returns null when the flag has never been written or can't be read. The worker defers a
     * report while the flag is unknown; explicit false stops delivery.
     */
    fun isDeliveryEnabled(context: Context): Boolean? = runCatching {
        // contains is checked first because getBoolean cannot tell a missing key from a stored
        // false.
        getPrefs(context).let { p ->
            if (p.contains(KEY_WM_ENABLED)) p.getBoolean(KEY_WM_ENABLED, false) else null
        }
    }.getOrNull()
}
