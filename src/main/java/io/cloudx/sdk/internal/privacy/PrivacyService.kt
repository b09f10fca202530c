/*
 * Exposes the TCF, US privacy and GPP providers through one object by interface delegation. Its
 * resolve methods return the GPP provider's values when present, otherwise derive them from a
 * non-blank TCF string.
 */
package io.cloudx.sdk.internal.privacy

import android.content.Context

class PrivacyService(
    context: Context,
    tcfProvider: TCFProvider = TCFProvider.instance(context),
    usPrivacyProvider: USPrivacyProvider = USPrivacyProvider.instance(context),
    public val gppProvider: GPPProvider = GPPProvider.instance(context),
) : TCFProvider by tcfProvider,
    USPrivacyProvider by usPrivacyProvider,
    GPPProvider by gppProvider {

    // GPP fallback logic
    fun resolveGppString(): String? {
        val gpp = gppString()
        if (gpp != null) return gpp
        val consent = tcString()
        // Without a GPP string, wrap a non-blank TCF string into a minimal GPP string.
        return if (!consent.isNullOrBlank()) "DBABMA~${consent}" else null
    }

    fun resolveGppSid(): List<Int>? {
        val gpp = gppSid()
        if (gpp != null) return gpp
        val consent = tcString()
        // Uses the same non-blank TCF check as resolveGppString, so a blank or missing TCF string
        // yields null here too.
        return if (!consent.isNullOrBlank()) listOf(2) else null
    }

    fun resolveUsPrivacyString(): String? = usPrivacyString()
}
