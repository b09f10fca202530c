package io.cloudx.sdk.internal.httpclient

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock

/**
 * Marks the system resolver as known-bad for the rest of this device boot: while active, the
 * init config is fetched straight through the cache-bypass client. Kept in preferences with the
 * boot's start time, so it outlives the process but not a reboot.
 */
internal class ResolverQuarantine(
    private val prefs: SharedPreferences,
    private val bootStartedAtMs: () -> Long = { System.currentTimeMillis() - SystemClock.elapsedRealtime() },
) {

    // With no stored boot, the quarantine is not active.
    fun isActive(): Boolean {
        if (!prefs.contains(KEY_BOOT)) return false
        // Boot start times computed from two clocks drift a little; a reboot moves them far more.
        return kotlin.math.abs(prefs.getLong(KEY_BOOT, 0L) - bootStartedAtMs()) < BOOT_TOLERANCE_MS
    }

    fun activate() {
        // apply writes in the background, but a later isActive in the same process sees the value
        // at once.
        prefs.edit().putLong(KEY_BOOT, bootStartedAtMs()).apply()
    }

    fun clear() {
        prefs.edit().remove(KEY_BOOT).apply()
    }

    companion object {
        private const val PREFS = "cloudx_resolver_quarantine"
        private const val KEY_BOOT = "quarantined_boot"
        /**
         * Example: a stored boot start of 1_000_000 ms against a recomputed 1_030_000 ms is 30 s
         * apart, so the quarantine is still active.
         */
        private const val BOOT_TOLERANCE_MS = 60_000L

        fun create(context: Context): ResolverQuarantine =
            ResolverQuarantine(context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE))
    }
}
