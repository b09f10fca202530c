/*
 * Reads consent flags for a single vendor ID out of an IAB TCF v2 core string. decode turns the
 * base64url text into a '0'/'1' string through BitStringUtils and reads the purpose 1 and 2 bits.
 * It then hands the bits to parseVendorConsent, which checks MaxVendorId and the encoding bit
 * before choosing the bitfield or range reader. Out-of-range reads in BitStringUtils give false or
 * 0 instead of throwing, so short strings mostly end as no consent rather than errors.
 */
package io.cloudx.sdk.internal.privacy

import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXLogger

internal class EuTcfDecoder(private val vendorId: Int) {

    private val logger: CloudXLogger = CXLogger.forComponent("EuTcfDecoder")

    /**
     * Parses TCF v2 TC string to extract consent information using bit-level parsing.
     */
    private fun parseVendorConsent(bits: String): Boolean {
        return try {
            // Basic validation
            if (bits.length < VENDOR_CONSENT_OFFSET) {
                logger.e("TCF string too short (${bits.length} bits), missing vendor consent section")
                return false
            }
            
            // Read MaxVendorId at offset 213 (16 bits)
            val maxVendorId = BitStringUtils.readInt(bits, MAX_VENDOR_ID_OFFSET, MAX_VENDOR_ID_LENGTH)
            // A string whose MaxVendorId is below our ID cannot list it, so both encodings are
            // skipped; for example, MaxVendorId 300 with vendorId 450 returns false.
            if (maxVendorId < vendorId) {
                logger.d("Vendor $vendorId is beyond MaxVendorId ($maxVendorId), no consent")
                return false
            }
            
            // Read encoding type at offset 229 (1 bit)
            val encodingType = BitStringUtils.readBit(bits, ENCODING_TYPE_OFFSET)
            
            // A 0 bit at 229 selects the bitfield, with one bit per vendor; a 1 selects the list
            // of ranges.
            if (!encodingType) {
                // BitField encoding
                parseVendorConsentBitField(bits)
            } else {
                // Range encoding
                parseVendorConsentRange(bits)
            }
        } catch (e: Exception) {
            logger.e("Failed to parse vendor consent", e)
            false
        }
    }
    
    /**
     * Parses BitField encoding for vendor consent
     */
    private fun parseVendorConsentBitField(bits: String): Boolean {
        // Bitfield bits start at 230 and vendor 1 takes the first, so vendor 5 is read from bit
        // 234.
        val offset = VENDOR_CONSENT_OFFSET + (vendorId - 1)
        if (offset >= bits.length) {
            logger.e("BitField too short for vendor $vendorId")
            return false
        }
        return BitStringUtils.readBit(bits, offset)
    }
    
    /**
     * Parses Range encoding for vendor consent
     */
    private fun parseVendorConsentRange(bits: String): Boolean {
        // Entries begin at bit 242, right after the 12-bit NumEntries count stored at 230.
        var offset = VENDOR_CONSENT_OFFSET + 12 // Skip the 12-bit NumEntries field
        
        if (offset > bits.length) {
            logger.e("Range encoding too short, missing NumEntries")
            return false
        }
        
        val numEntries = BitStringUtils.readInt(bits, VENDOR_CONSENT_OFFSET, 12)
        
        // Each entry is a 1-bit type flag followed by one 16-bit ID or a 16-bit start and end, so
        // a single takes 17 bits and a range 33; zero entries skip the loop and give false.
        for (i in 0 until numEntries) {
            if (offset + 1 > bits.length) {
                logger.e("Range encoding too short at entry $i")
                return false
            }
            
            val singleOrRange = BitStringUtils.readBit(bits, offset)
            offset += 1
            
            if (!singleOrRange) {
                // Single vendor ID
                if (offset + 16 > bits.length) {
                    logger.e("Range encoding too short for single vendor ID")
                    return false
                }
                val singleVendorId = BitStringUtils.readInt(bits, offset, 16)
                offset += 16
                if (singleVendorId == vendorId) return true
            } else {
                // Vendor ID range
                if (offset + 32 > bits.length) {
                    logger.e("Range encoding too short for vendor range")
                    return false
                }
                val startId = BitStringUtils.readInt(bits, offset, 16)
                val endId = BitStringUtils.readInt(bits, offset + 16, 16)
                offset += 32
                // Bounds are inclusive, and a start above the end matches nothing.
                if (vendorId in startId..endId) return true
            }
        }
        
        return false
    }

    /**
     * Decodes a TCF string
     */
    fun decode(tcString: String): GppConsent? {
        return try {
            val bits = BitStringUtils.base64UrlToBits(tcString)
            logger.d("Decoded TCF bit string length: ${bits.length} bits")
            
            // Purpose 1 (Store/access information on a device)
            val purpose1Consent = BitStringUtils.readBit(bits, PURPOSE_CONSENT_OFFSET)
            
            // Purpose 2 (Create a personalised ads profile)
            val purpose2Consent = BitStringUtils.readBit(bits, 153)
            
            // Vendor consent parsing using bit-level approach
            val hasVendorConsent = parseVendorConsent(bits)

            // vendorConsent is false both when the vendor is absent and when its section could not
            // be parsed.
            GppConsent(
                purpose1 = purpose1Consent,
                purpose2 = purpose2Consent,
                vendorConsent = hasVendorConsent
            )
        } catch (e: Exception) {
            // Malformed base64 makes Base64.decode throw, which ends here with null instead of a
            // consent object.
            logger.e("TC string decode failed", e)
            null
        }
    }

    companion object {
        /**
         * Offsets are 0-indexed positions in the decoded string: MaxVendorId spans bits 213 to
         * 228, so the encoding bit follows at 229 and the vendor section at 230.
         */
        private const val MAX_VENDOR_ID_OFFSET = 213
        private const val MAX_VENDOR_ID_LENGTH = 16
        private const val VENDOR_CONSENT_OFFSET = 230
        private const val ENCODING_TYPE_OFFSET = 229
        private const val PURPOSE_CONSENT_OFFSET = 152 // Purpose 1 is at bit 152 (0-indexed)
    }

}
