/*
 * Keeps an ANR watermark in milliseconds in private shared preferences, reads 0 when none was
 * stored, and only ever moves it forward.
 */
package com.moloco.sdk.internal.error.crash.anr

import android.content.Context
import android.content.SharedPreferences

internal class AnrWatermarkStoreImpl(
    private val context: Context,
) : AnrWatermarkStore {

    private val prefs: SharedPreferences
        get() = context.getSharedPreferences("moloco_crash_reporting", Context.MODE_PRIVATE)

    override fun getAnrWatermarkMs(): Long =
        prefs.getLong(KEY_ANR_WATERMARK_MS, 0L)

    override fun setAnrWatermarkMs(watermarkMs: Long) {
        // Only advance — never rewind.
        if (watermarkMs > getAnrWatermarkMs()) {
            // apply() updates the in-memory value at once and writes it to disk in the background.
            prefs.edit().putLong(KEY_ANR_WATERMARK_MS, watermarkMs).apply()
        }
    }

    companion object {
        private const val KEY_ANR_WATERMARK_MS = "anr_watermark_ms"
    }
}
