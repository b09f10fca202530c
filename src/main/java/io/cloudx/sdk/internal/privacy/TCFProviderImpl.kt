package io.cloudx.sdk.internal.privacy

import android.content.Context
import android.content.SharedPreferences
import io.cloudx.sdk.internal.util.createIabSharedPreferences

/** Reads the IAB TCF v2 values a consent platform stored in the IAB preferences. */
internal class TCFProviderImpl(private val prefs: SharedPreferences) : TCFProvider {

    /**
     * A blank string counts as no string.
     */
    override fun tcString(): String? = prefs.getString(IABTCF_TCString, null)?.takeIf { it.isNotBlank() }

    override fun cmpSdkId(): Int? = readInt(IABTCF_CmpSdkID)

    /** IABTCF_gdprApplies: 1 = applies, 0 = does not; absent or any other value = unknown. */
    override fun gdprApplies(): Boolean? = when (readInt(IABTCF_gdprApplies)) {
        1 -> true
        0 -> false
        else -> null
    }

    // Platforms store these as ints; a string value is accepted too.
    private fun readInt(key: String): Int? = when (val value = prefs.all[key]) {
        is Int -> value
        is Long -> value.toInt()
        is String -> value.trim().toIntOrNull()
        else -> null
    }

    companion object {
        fun create(context: Context): TCFProviderImpl = TCFProviderImpl(context.createIabSharedPreferences())
    }
}
