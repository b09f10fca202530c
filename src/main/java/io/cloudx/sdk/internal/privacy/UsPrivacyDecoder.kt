package io.cloudx.sdk.internal.privacy

import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXLogger

/**
 * Decodes opt-out fields from base64url-encoded US-CA and US National section payloads.
 */
internal class UsPrivacyDecoder {

    private val logger = CXLogger.forComponent("UsPrivacyDecoder")

    // Opt-out field offsets and lengths in bits of the decoded payload
    companion object {
        // US National
        private const val US_NATIONAL_SALE_OPT_OUT_OFFSET = 18
        private const val US_NATIONAL_SHARING_OPT_OUT_OFFSET = 20
        private const val US_NATIONAL_TARGETED_OPT_OUT_OFFSET = 22

        // US-CA
        private const val US_CA_SALE_OPT_OUT_OFFSET = 12
        private const val US_CA_SHARING_OPT_OUT_OFFSET = 14
        private const val US_CA_SALE_OPT_OUT_LENGTH = 2
        private const val US_CA_SHARING_OPT_OUT_LENGTH = 2

        // Length of a US National opt-out field
        private const val US_PRIVACY_OPT_OUT_LENGTH = 2
    }

    /**
     * Returns null when the field runs past the decoded bits, so a short payload gives a missing
     * field instead of an exception.
     */
    private fun readOptOut(bits: String, offset: Int, length: Int): Int? {
        if (offset + length > bits.length) return null
        // Two bits read as binary, e.g. "10" gives 2 and "01" gives 1.
        return bits.substring(offset, offset + length).toIntOrNull(radix = 2)
    }

    // Reads the sale and sharing opt-out fields of a US-CA section.
    fun decodeUsCa(payload: String): GppConsent? {
        // Any decode failure, such as bad base64url input, is logged and turns into a null result.
        try {
            val bits = BitStringUtils.base64UrlToBits(payload)
            val saleConsent = readOptOut(bits, US_CA_SALE_OPT_OUT_OFFSET, US_CA_SALE_OPT_OUT_LENGTH)
            val sharingConsent = readOptOut(bits, US_CA_SHARING_OPT_OUT_OFFSET, US_CA_SHARING_OPT_OUT_LENGTH)
            // Either field can be null when the payload is too short to contain it.
            return GppConsent(saleConsent, sharingConsent)
        } catch (e: Exception) {
            logger.e("US-CA decode failed", e)
            return null
        }
    }

    // Reads the sale opt-out (0 when missing) and the sharing opt-out of a US National section;
    // the targeted advertising opt-out stands in when the sharing field is missing.
    fun decodeUsNational(payload: String): GppConsent? {
        try {
            val bits = BitStringUtils.base64UrlToBits(payload)
            // With offsets 18, 20 and 22, a payload needs at least 24 bits for all three fields.
            val saleConsent = readOptOut(bits, US_NATIONAL_SALE_OPT_OUT_OFFSET, US_PRIVACY_OPT_OUT_LENGTH)
            val sharingConsent = readOptOut(bits, US_NATIONAL_SHARING_OPT_OUT_OFFSET, US_PRIVACY_OPT_OUT_LENGTH)
            val targetedConsent = readOptOut(bits, US_NATIONAL_TARGETED_OPT_OUT_OFFSET, US_PRIVACY_OPT_OUT_LENGTH)
            // A missing sale opt-out becomes 0, while the sharing opt-out can still end up null if
            // the targeted field is also missing.
            return GppConsent(
                saleConsent ?: 0,
                sharingConsent ?: targetedConsent,
            )
        } catch (e: Exception) {
            logger.e("US-National decode failed", e)
            return null
        }
    }
}
