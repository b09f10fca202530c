package io.cloudx.sdk.internal.ads.cachedbid

import android.content.Context
import android.provider.Settings

/**
 * Reads the platform's automatic date/time setting (Settings.Global "auto_time"). Any failure is treated as
 * not automatic (returns false).
 */
internal class AndroidAutoTimeProvider(private val context: Context) : AutoTimeProvider {
    override fun isAutoTime(): Boolean {
        return try {
            // Only the value 1 counts as automatic, and a missing setting throws, so it reads as
            // false.
            Settings.Global.getInt(context.contentResolver, Settings.Global.AUTO_TIME) == 1
        } catch (_: Exception) {
            false
        }
    }
}
