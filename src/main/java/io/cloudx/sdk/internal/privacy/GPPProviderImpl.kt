package io.cloudx.sdk.internal.privacy

import android.content.Context
import android.content.SharedPreferences
import io.cloudx.sdk.internal.util.createIabSharedPreferences

/**
 * Reads the IAB GPP string and its section ids that a consent platform stored in the IAB
 * preferences, and decodes its EU TCF, US California and US National sections. A GPP string is
 * `header~section~section...`, its sections in the order of the ids in `IABGPP_GppSID`
 * (`"2_7"`); a section's core segment is the part before the first `.`.
 */
internal class GPPProviderImpl(
    private val prefs: SharedPreferences,
    private val tcfDecoder: EuTcfDecoder,
    private val usDecoder: UsPrivacyDecoder = UsPrivacyDecoder(),
) : GPPProvider {

    override fun gppString(): String? = prefs.getString(IABGPP_GppString, null)?.takeIf { it.isNotBlank() }

    /**
     * Ids may be separated by '_' or ','. Unreadable pieces are dropped, so "2_x_7" gives [2, 7].
     * A list left empty reads as null.
     */
    override fun gppSid(): List<Int>? =
        prefs.getString(IABGPP_GppSID, null)
            ?.split('_', ',')
            ?.mapNotNull { it.trim().toIntOrNull() }
            ?.takeIf { it.isNotEmpty() }

    /**
     * Returns the raw core segment, without decoding it.
     */
    override fun extractTcStringFromGpp(): String? = section(GPP_SID_EU_TCF)

    /**
     * Every branch returns null when its section is absent, so the null target falls through to
     * the next target in enum order.
     */
    override fun decodeGpp(target: GppTarget?): GppConsent? = when (target) {
        GppTarget.EU_TCF -> section(GPP_SID_EU_TCF)?.let { decodeTcString(it) }
        GppTarget.US_CA -> section(GPP_SID_US_CA)?.let { usDecoder.decodeUsCa(it) }
        GppTarget.US_NATIONAL -> section(GPP_SID_US_NATIONAL)?.let { usDecoder.decodeUsNational(it) }
        // No target: the first section the string carries that decodes.
        null -> GppTarget.entries.firstNotNullOfOrNull { decodeGpp(it) }
    }

    override fun decodeTcString(tcString: String): GppConsent? = tcfDecoder.decode(tcString)

    /**
     * Finds a section by the position of its id in IABGPP_GppSID. With ids [2, 7] and "H~A.x~B",
     * id 2 gives "A" and id 7 gives "B". Returns null when the id is not listed, the string is
     * absent, it has too few parts, or the core segment is blank.
     */
    private fun section(sid: Int): String? {
        val sids = gppSid() ?: return null
        val index = sids.indexOf(sid).takeIf { it >= 0 } ?: return null
        val parts = gppString()?.split('~') ?: return null
        // parts[0] is the header.
        return parts.getOrNull(index + 1)?.substringBefore('.')?.takeIf { it.isNotBlank() }
    }

    companion object {
        /**
         * CloudX's IAB vendor id is not in the SDK's files; 0 matches no vendor, so an EU TCF
         * string never reads as vendor consent.
         */
        private const val VENDOR_ID = 0

        fun create(context: Context): GPPProviderImpl =
            GPPProviderImpl(context.createIabSharedPreferences(), EuTcfDecoder(VENDOR_ID))
    }
}
