package io.cloudx.sdk.internal.privacy

import android.content.Context
import android.content.SharedPreferences
import io.cloudx.sdk.internal.util.createIabSharedPreferences

/** Reads the IAB CCPA string (IABUSPrivacy_String, e.g. "1YNN") from the IAB preferences. */
internal class USPrivacyProviderImpl(private val prefs: SharedPreferences) : USPrivacyProvider {

    /**
     * Surrounding whitespace is trimmed, and a value left empty reads as null.
     */
    override fun usPrivacyString(): String? =
        prefs.getString(IABUS_PRIVACY_STRING, null)?.trim()?.takeIf { it.isNotEmpty() }

    companion object {
        const val IABUS_PRIVACY_STRING = "IABUSPrivacy_String"

        fun create(context: Context): USPrivacyProviderImpl =
            USPrivacyProviderImpl(context.createIabSharedPreferences())
    }
}
